/*
 * Immutable value holder for an album's name, artist and song count.
 */
package com.jallevo.file

public data class DefaultAlbum(
    override val name: String,
    override val artistName: String,
    override val songCount: Int
): Album
