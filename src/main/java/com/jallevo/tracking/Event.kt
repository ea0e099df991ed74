/*
 * Holds the immutable event record passed to subscribers, plus constant holders for standard event
 * names and attribute keys.
 */
package com.jallevo.tracking

data class Event(
        val name: String,
        val tags: Set<String> = emptySet(),
        val attributes: Map<String, Any> = emptyMap(),
        val target: Any? = null
) {

    /**
     * This is always null; the logger's origin argument is stored in target instead.
     */
    val origin: Class<out Any>?
        get() = null

    /**
     * The constructor is private and the class is abstract, so only its companion constants are
     * used and no instance is ever made.
     */
    abstract class Names private constructor() {
        companion object {
            const val SCREEN_VIEW = "screen_view"
            const val START_USER_SESSION = "account_session_start"
            const val END_USER_SESSION = "account_session_end"
        }
    }

    abstract class Attributes private constructor() {
        companion object {
            const val SCREEN_NAME = "screen_name"
            const val LOCATION_ID = "location_id"
            const val ORIGIN = "origin"
            const val VALUE = "event_value"
            const val USER_UID = "user_uid"
            const val USER_ID = "user_id"
        }
    }
}
