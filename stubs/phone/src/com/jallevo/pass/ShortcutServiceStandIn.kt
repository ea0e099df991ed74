package com.jallevo.pass

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowShortcutManager

/**
 * Stand-in for the phone's shortcut service under Robolectric, whose ShortcutManager keeps the shortcuts but, asked to
 * disable some, only files the pinned ones away: as Android does, the disabled shortcuts stop being dynamic (the
 * launcher no longer offers them) and a pinned one stays on the launcher, disabled, showing its disabled message.
 * Installed by the start (AppDriver) through `@Config(shadows = [ShortcutServiceStandIn::class])`.
 */
@Implements(ShortcutManager::class)
class ShortcutServiceStandIn : ShadowShortcutManager() {

    @Implementation
    override fun disableShortcuts(shortcutIds: List<String>, disabledMessage: CharSequence?) {
        super.disableShortcuts(shortcutIds, disabledMessage)
        removeDynamicShortcuts(shortcutIds)
        pinnedShortcuts.filter { it.id in shortcutIds }.forEach { it.addFlags(ShortcutInfo.FLAG_DISABLED) }
    }
}
