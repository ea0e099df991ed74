/*
 * Declares a file-private group label constant, visible only within this file.
 */
package com.jallevo.pass

private const val GROUP = "Two Factor Auth"
