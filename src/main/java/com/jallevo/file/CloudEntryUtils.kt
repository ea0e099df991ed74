@file:JvmName("CloudEntryUtils")

package com.jallevo.file

public fun CloudEntry.isRoot(): Boolean {
    return id == "d0"
}

/**
 * Checks whether two CloudEntry objects are the same entry.
 *
 * @param other The entry to compare to.
 */
public fun CloudEntry?.areSame(other: CloudEntry?): Boolean {
    // Two nulls count as the same entry; otherwise only the ids are compared, so any other
    // differences between the entries are ignored.
    if (this == null) {
        return other == null
    }
    return other != null && id == other.id
}

public fun String.isCloudEntryId(): Boolean {
    // Example: "f123" and "d0" pass, while "f" fails the length check, "x12" the prefix check and
    // "d1a" the digit check.
    return isLengthValid() && first() in charArrayOf('d', 'f') && areCharsAreValid()
}

/**
 * Unlike isCloudEntryId, this throws IllegalArgumentException for an id of length 0 or 1 instead
 * of returning false; isFolderId behaves the same way.
 */
public fun String.isFileId(): Boolean {
    if(!isLengthValid()) {
        throw IllegalArgumentException("The provided string is not a valid pCloud file identifier.")
    }
    return first() == 'f' && areCharsAreValid()
}

public fun String.isFolderId(): Boolean {
    if(!isLengthValid()) {
        throw IllegalArgumentException("The provided string is not a valid pCloud file identifier.")
    }
    return first() == 'd' && areCharsAreValid()
}

public fun CharSequence.isFileCollectionId(): Boolean {
    // Digits and '-' may follow 'c' in any order, so "c12" and "c-4" both pass.
    return length > 1 && this[0] == 'c' && subSequence(1, length).all {
        it.isDigit() || it == '-'
    }
}

public fun String.isSystemFilename(): Boolean {
    return startsWith(".") ||
            startsWith("~") ||
            endsWith(".part") ||
            contains(".git")
}

private fun String.isLengthValid(): Boolean {
    return length > 1
}

private fun String.areCharsAreValid(): Boolean {
    return subSequence(1, length).all { it.isDigit() }
}

@Throws(IllegalArgumentException::class)
public fun String.requireIsCloudEntryId(): String {
    require(isCloudEntryId()) {
        "'$this' is not a valid CloudEntry identifier."
    }
    return this
}


/**
 * On the same failing input, the require* variants throw IllegalArgumentException and the check*
 * variants throw IllegalStateException.
 */
public fun String.checkIsCloudEntryId(): String {
    check(isCloudEntryId()) {
        "'$this' is not valid CloudEntry identifier"
    }
    return this
}

@Throws(IllegalArgumentException::class)
public fun String.requireIsFileId(): String {
    require(isFileId()) {
        "'$this' is not a valid file identifier."
    }
    return this
}

public fun String.checkIsFileId(): String {
    check(isFileId()) {
        "'$this' is not a valid file identifier."
    }
    return this
}

@Throws(IllegalArgumentException::class)
public fun String.requireIsFolderId(): String {
    require(isFolderId()) {
        "'$this' is not a valid folder identifier."
    }
    return this
}

public fun String.checkIsFolderId(): String {
    check(isFolderId()) {
        "'$this' is not a valid folder identifier."
    }
    return this
}

public fun Long.getAsFileCollectionId(): String {
    return "c$this"
}

/**
 * Example: 42L becomes "d42", which getAsFolderId turns back into 42.
 */
public fun Long.getFolderAsId(): String {
    return "d$this"
}

public fun Long.getFileAsId(): String {
    return "f$this"
}

public fun String.getAsFileId(): Long {
    // An id shorter than two characters throws IllegalArgumentException from isFileId, and a wrong
    // prefix throws IllegalStateException. Only a numeric part too large for Long, such as twenty
    // nines, reaches the catch below.
    checkIsFileId()
    return try {
        substring(1).toLong()
    } catch (exception: NumberFormatException) {
        throw IllegalArgumentException("The provided string is not a valid pCloud file identifier.", exception)
    }
}

public fun String.getAsFolderId(): Long {
    checkIsFolderId()
    return try {
        substring(1).toLong()
    } catch (exception: NumberFormatException) {
        throw IllegalArgumentException("The provided string is not a valid pCloud folder identifier.", exception)
    }
}

public fun CharSequence.getAsFileCollectionId(): Long {
    require(isFileCollectionId())
    return subSequence(1, length).toString().toLong()
}
