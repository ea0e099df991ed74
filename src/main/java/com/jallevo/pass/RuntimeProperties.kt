/*
 * Declares a file-private group label constant with the text "Entry Data".
 */
package com.jallevo.pass

private const val GROUP = "Entry Data"
