/*
 * Exposes the singleton adapter through UserBlob's companion object.
 */
package com.jallevo.pass.api

import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.UserBlob

val UserBlob.Companion.TypeAdapter: TypeAdapter<UserBlob>
    get() = UserBlobTypeAdapter
