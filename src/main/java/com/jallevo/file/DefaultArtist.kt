/*
 * Immutable value holder for an artist's name, album count and song count.
 */
package com.jallevo.file

public data class DefaultArtist(
    override val name: String,
    override val albumCount: Int,
    override val songCount: Int
): Artist
