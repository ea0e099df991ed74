/*
 * Encodes an optional tag set into one navigation argument for the entry search screen, and
 * decodeTags turns it back into a set. The format is a big-endian int count, then for each tag its
 * UTF-8 byte length as an int and its bytes, all Base64url-encoded; for example, {"ab"} is 1, 2,
 * 'a', 'b', which is 10 bytes.
 */
package com.jallevo.pass

import androidx.navigation.NavController
import com.jallevo.navigation.ArgumentsProvider
import com.jallevo.navigation.navigate
import okio.Buffer
import okio.ByteString.Companion.decodeBase64
import okio.utf8Size

/**
 * A null set adds no argument at all, unlike an empty set, which encodes as a count of zero.
 */
private fun ArgumentsProvider.putTagFilters(tags: Set<String>?) {
    if (tags != null) {
        val encoded = encodeTags(tags)
        EntrySearchScreens.TagFilters by encoded
    }
}

internal fun decodeTags(encodedTags: String): Set<String> {
    // Text that isn't valid Base64 throws IllegalArgumentException.
    val decodedTags = encodedTags.decodeBase64()
        ?: throw IllegalArgumentException("Invalid input data.")
    return Buffer().apply { write(decodedTags) }.run {
        val sizeToRead = readInt()
        val result = mutableSetOf<String>()
        // Stops once the set holds the count read from the first int.
        while (result.size < sizeToRead) {
            result.add(
                readString(
                    byteCount = readInt().toLong(),
                    charset = Charsets.UTF_8
                )
            )
        }
        result
    }
}

private fun encodeTags(tags: Set<String>): String {
    return Buffer().run {
        writeInt(tags.size)
        tags.forEach {
            writeInt(it.utf8Size().toInt())
            writeUtf8(it)
        }
        return@run readByteString().base64Url()
    }
}

@JvmOverloads
fun NavController.navigateToSearch(
    tags: Set<String>? = null
) {
    navigate(EntrySearchScreens.EntrySearch, arguments = {
        putTagFilters(tags)
    })
}
