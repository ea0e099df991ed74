package com.jallevo.pass

/**
 * Manages the app's launcher shortcuts.
 */
interface AppShortcutManager {

    /**
     * Initialize the default shortcuts for the application.
     */
    fun initialize()

    /**
     * Reports that the shortcut with the provided shortcutId was used.
     **/
    fun reportShortcutUsage(shortcutId: String)

    companion object {
        // Identifiers of the default shortcuts.
        const val KEY_SHORTCUT_ADD_PASSWORD = "key_shortcut_add_password"
        const val KEY_SHORTCUT_SEARCH = "key_shortcut_search"
        const val KEY_SHORTCUT_GENERATE_PASSWORD = "key_shortcut_generate_password"

        // Keys under which a shortcut's id and action are passed along when it is used.
        const val EXTRA_SHORTCUT_ID = "extra_shortcut_id"
        const val EXTRA_SHORTCUT_ACTION = "extra_shortcut_action"
    }
}
