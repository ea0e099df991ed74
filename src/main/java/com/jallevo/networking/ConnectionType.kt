/*
 * Connection kinds whose toString gives display labels, e.g. WIFI prints "Wi-Fi".
 */
package com.jallevo.networking

enum class ConnectionType {
    OTHER,
    MOBILE,
    WIFI;

    override fun toString(): String {
        return when (this) {
            MOBILE -> "Cellular"
            WIFI -> "Wi-Fi"
            OTHER -> "Other"
        }
    }
}
