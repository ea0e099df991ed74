/*
 * Holds a file-private group label for in-app update properties.
 */
package com.jallevo.inappupdate

private const val GROUP = "In-app Updates"
