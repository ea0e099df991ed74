/*
 * Extension helpers that overwrite every element of a byte or char array with a fill value.
 */
package com.jallevo.pass

internal fun ByteArray.clear(value: Byte = 0){
    for(i in indices) this[i] = value
}

internal fun CharArray.clear(value:Char = ' '){
    for(i in indices) this[i] = value
}
