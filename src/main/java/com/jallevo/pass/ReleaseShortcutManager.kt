/*
 * Keeps three launcher shortcuts (search, add password and generate password) in step with account
 * state. initialize registers an account-state listener: Unlocked or Locked rebuilds the shortcuts
 * and updates or adds them, and any other state disables them with a message. composeShortcuts
 * builds each entry through addInfo, which points it at ShortcutActivity. reportShortcutUsage
 * forwards usage for the known ids only. Until initialize is called, account changes do not touch
 * the shortcuts.
 */
package com.jallevo.pass

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.ui.home.R
import com.jallevo.utils.LogTopic
import com.jallevo.utils.LogTopic.Companion.error

@SuppressLint("WrongConstant")
internal class ReleaseShortcutManager(
    private val context: Context,
    private val accountManager: AccountManager,
) : AppShortcutManager {

    /**
     * The fixed set of shortcut ids, used both to filter usage reports and as the ids to disable.
     */
    private val allIds by lazy {
        listOf(
            ID_SHORTCUT_SEARCH,
            ID_SHORTCUT_GENERATE_PASSWORD,
            ID_SHORTCUT_ADD_PASSWORD,
        )
    }

    override fun initialize() {
        accountManager.addOnAccountStateChangedListener { _, _, current ->
            when (current) {
                // Locked counts the same as Unlocked, so the shortcuts stay active while the app
                // is locked.
                AccountState.Unlocked, AccountState.Locked -> addOrUpdateShortcuts()
                else -> disableShortcuts()
            }
        }
    }

    override fun reportShortcutUsage(shortcutId: String) {
        // Ids outside allIds are dropped, so they never reach the shortcut manager.
        if (shortcutId in allIds) {
            ShortcutManagerCompat.reportShortcutUsed(context, shortcutId)
        }
    }

    private fun MutableList<ShortcutInfoCompat>.addInfo(
        id: String, action: String, label: String, @DrawableRes iconResource: Int
    ): MutableList<ShortcutInfoCompat> {
        // Each launch opens ShortcutActivity in a new document task, even if one is already open.
        // The two extras tell it which action to run and which shortcut fired.
        val intents: Array<Intent> = arrayOf(
            Intent(context, ShortcutActivity::class.java)
                .setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                .putExtra("extra_shortcut_action", action)
                .putExtra("extra_shortcut_id", id)
        )

        add(
            ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, iconResource))
                .setDisabledMessage(context.getString(R.string.label_shortcut_disabled))
                .setIntents(intents)
                .build()
        )
        // Returns the same list so calls can chain, as composeShortcuts does.
        return this
    }

    private fun addOrUpdateShortcuts() {
        val list = composeShortcuts()
        try {
            // If every composed id is already a dynamic shortcut, they are updated in place;
            // otherwise all three are added. For example, on first run none exist, so
            // addDynamicShortcuts is used, and a later switch from Unlocked to Locked finds all
            // three and only updates them.
            if (ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_DYNAMIC)
                    .map { it.id }.containsAll(list.map { it.id })
            ) {
                ShortcutManagerCompat.updateShortcuts(context, list)
            } else {
                ShortcutManagerCompat.addDynamicShortcuts(context, list)
            }
        } catch (e: Exception) {
            logTopic.error(e) { "Failed to add or update shortcuts." }
        }
    }

    private fun composeShortcuts(): List<ShortcutInfoCompat> {
        return mutableListOf<ShortcutInfoCompat>()
            .addInfo(
                id = ID_SHORTCUT_SEARCH,
                action = "key_shortcut_search",
                label = context.getString(R.string.label_shortcut_search),
                iconResource = R.drawable.ic_shortcut_search
            )
            .addInfo(
                id = ID_SHORTCUT_ADD_PASSWORD,
                action = "key_shortcut_add_password",
                label = context.getString(R.string.label_add_password),
                iconResource = R.drawable.ic_shortcut_create_password
            )
            .addInfo(
                id = ID_SHORTCUT_GENERATE_PASSWORD,
                action = "key_shortcut_generate_password",
                label = context.getString(
                    R.string.label_shortcut_generate_password
                ),
                iconResource = R.drawable.ic_shortcut_generate_password,
            )
    }

    private fun disableShortcuts() {
        // Both dynamic and pinned shortcuts are checked, and disabling runs only if at least one
        // exists.
        val flags = ShortcutManagerCompat.FLAG_MATCH_DYNAMIC or ShortcutManagerCompat.FLAG_MATCH_PINNED
        if (ShortcutManagerCompat.getShortcuts(context, flags).isNotEmpty()) {
            ShortcutManagerCompat.disableShortcuts(
                context,
                allIds,
                context.getString(R.string.label_shortcut_disabled)
            )
        }
    }

    companion object {

        private val logTopic = LogTopic("Shortcuts")

        private const val ID_SHORTCUT_SEARCH = "id_shortcut_search"

        private const val ID_SHORTCUT_ADD_PASSWORD = "id_shortcut_add_password"

        private const val ID_SHORTCUT_GENERATE_PASSWORD = "id_shortcut_generate_password"
    }

}
