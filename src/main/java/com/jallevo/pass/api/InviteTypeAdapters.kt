/*
 * Exposes the internal invite adapters through the public IncomingInvite and OutgoingInvite
 * companions, keeping the adapter objects themselves hidden.
 */
package com.jallevo.pass.api

import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.IncomingInvite
import com.jallevo.pass.OutgoingInvite

val IncomingInvite.Companion.typeAdapter: TypeAdapter<IncomingInvite>
    get() = IncomingInviteTypeAdapter


val OutgoingInvite.Companion.typeAdapter: TypeAdapter<OutgoingInvite>
    get() = OutgoingInviteTypeAdapter
