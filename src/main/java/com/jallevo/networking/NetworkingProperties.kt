/*
 * Defines a file-private group label, "Networking", visible only inside this file.
 */
package com.jallevo.networking

private const val GROUP = "Networking"
