/*
 * Property markers; REMOTELY_CONFIGURABLE lets Remote Config set a value.
 */
package com.jallevo.features

enum class Flag {
    CONSTANT,
    REMOTELY_CONFIGURABLE
}
