/*
 * Pairs a byte payload with named byte parameters; Empty holds an empty payload and no parameters.
 */
package com.jallevo.account

import okio.ByteString

public data class InputData(
    val data: ByteString,
    val inputParameters: Map<String,ByteString> = emptyMap<String,ByteString>()
) {
    public companion object {

        public val Empty: InputData = InputData(ByteString.EMPTY, emptyMap<String,ByteString>())
    }
}
