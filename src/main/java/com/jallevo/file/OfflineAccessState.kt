/*
 * Maps each offline-access state to a fixed integer and back; fromInt throws IllegalStateException
 * for any value outside 0 to 2.
 */
package com.jallevo.file

enum class OfflineAccessState(private val intValue : Int) {
	NOT_AVAILABLE(0),
	GRANTED(1),
	DOWNLOADED(2);

	fun toInt(): Int {
		return intValue
	}

	companion object {
		@JvmStatic
		fun fromInt(state: Int): OfflineAccessState {
			return when (state) {
				0 -> NOT_AVAILABLE
				1 -> GRANTED
				2 -> DOWNLOADED
				else -> error("Unknown value '$state'.")
			}
		}
	}
}
