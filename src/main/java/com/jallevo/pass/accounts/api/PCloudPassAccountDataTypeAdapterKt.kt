/*
 * Exposes the account data adapter as an extension on PCloudPassAccountData's companion, so
 * callers can write PCloudPassAccountData.TypeAdapter, and @file:JvmName fixes the Java class name
 * for these members.
 */
@file:JvmName("PCloudPassAccountDataTypeAdapterKt")

package com.jallevo.pass.accounts.api

import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.accounts.PCloudPassAccountData

val PCloudPassAccountData.Companion.TypeAdapter: TypeAdapter<PCloudPassAccountData>
    get() = com.jallevo.pass.accounts.api.PCloudPassAccountDataTypeAdapter
