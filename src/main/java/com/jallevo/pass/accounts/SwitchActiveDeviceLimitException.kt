/*
 * Specialises SwitchActiveDeviceException with the error code fixed at 2009, passing the optional
 * detail message and origin through unchanged.
 */
package com.jallevo.pass.accounts

@Suppress("SpellCheckingInspection")
public class SwitchActiveDeviceLimitException(
    detailMessage: String? = null,
    origin: String = "unknown",
) : SwitchActiveDeviceException(
    errorCode = 2009,
    detailMessage = detailMessage,
    origin = origin,
)
