package com.jallevo.inappupdate

import java.io.Serializable

data class InAppUpdateConfig(
    /**
     * The version code from which for all lower versons the update will be considered mandatory. (inclusive)
     */
    val mandatoryUpdateVersion: Int,

    /**
     * The version code from which for all lower versions and down to [mandatoryUpdateVersion]
     * the update will be considered optional. The version codes *ABOVE* this one will
     * not be required to update to.
     */
    val optionalUpdateVersion: Int,

    /**
     * Set of version codes that should be treated as mandatory updates regardless of the [mandatoryUpdateVersion]
     */
    val mandatoryUpdateBlacklist: Set<Int>,
) : Serializable {
    init {
        // Throws IllegalArgumentException on negatives; the order of the two versions is not
        // checked.
        require(mandatoryUpdateVersion >= 0)
        require(optionalUpdateVersion >= 0)
    }

    override fun toString(): String {
        return "InAppUpdate(mandatoryUpdateVersion=$mandatoryUpdateVersion, optionalUpdateVersion=$optionalUpdateVersion, mandatoryUpdateBlacklist=$mandatoryUpdateBlacklist)"
    }
}

/**
 * A build is mandatory when it falls in 0..mandatoryUpdateVersion inclusive, or when it is
 * blacklisted. Negative builds only match through the blacklist.
 */
fun InAppUpdateConfig.updateMandatory(buildNumber: Int): Boolean {
    return buildNumber in 0..mandatoryUpdateVersion || buildNumber in mandatoryUpdateBlacklist
}

fun InAppUpdateConfig.updateOptional(buildNumber: Int): Boolean {
    // Both ends are inclusive, so a build equal to mandatoryUpdateVersion is both mandatory and
    // optional. With 10 and 20, build 15 is optional only and 21 is neither.
    return buildNumber in mandatoryUpdateVersion..optionalUpdateVersion
}
