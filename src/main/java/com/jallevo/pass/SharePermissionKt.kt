/*
 * Decodes a bit mask into permission Options, where bit n set means the permission with id n; zero
 * gives the empty set.
 */
package com.jallevo.pass

import com.jallevo.Options

fun Long.toSharePermissions(): Options<SharePermission> {
    val knownValues = SharePermission.knownValues

    if (this == 0L) return Options.empty()

    var knownMask = 0L
    val knownOptions = ArrayList<SharePermission>()
    // Collects the known permissions and records their bits, e.g. 7 (0b111) yields CanRead and
    // CanEdit with knownMask 3.
    repeat(knownValues.size) { position ->
        val item = knownValues.getAtPosition(position)

        if ((((this shr item.id.toInt()) and 1L)) == 1L) {
            knownOptions.add(item)
            knownMask = knownMask or (1L shl item.id.toInt())
        }
    }

    // XOR clears the known bits, leaving only the rest: for 7 the remainder 4 has bit 2 set and
    // becomes Unknown(2).
    val remainingMask = this.xor(knownMask)
    val unknownOptions = if (remainingMask != 0L) {
        ArrayList<SharePermission>().apply {
            for (i in 0u until Long.SIZE_BITS.toUInt()) {
                if (((remainingMask shr i.toInt()) and 1L) == 1L) {
                    val option = SharePermission.Unknown(i)
                    check(option.id == i)

                    add(option)
                }
            }
        }
    } else {
        emptyList<SharePermission>()
    }

    return Options(knownOptions + unknownOptions)
}
