/*
 * Immutable pair of a string key and raw bytes held in data_.
 */
package com.jallevo.pass.accounts

data class GetExternAuthOperationParameters(

    val key: String,

    val data_: ByteArray,
)
