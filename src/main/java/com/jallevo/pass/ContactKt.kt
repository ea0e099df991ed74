/*
 * Maps each ContactMetadata to its Type tag; the when needs no else branch because the interface
 * is sealed.
 */
@file:JvmName("ContactKt")

package com.jallevo.pass

public val ContactMetadata.type: ContactMetadata.Type
    get() {
        return when(this) {
            is Contact -> ContactMetadata.Type.Contact
            is Invite -> ContactMetadata.Type.Invite
        }
    }
