/*
 * Immutable pair of a string key and a non-null byte payload.
 */
package com.jallevo.pass.accounts

data class GetExternAuthInputParameters(

    val key: String,


    val data_: ByteArray,
)
