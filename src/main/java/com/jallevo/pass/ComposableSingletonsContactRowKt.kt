/*
 * Keeps reusable composable lambdas for contact and invite rows; most render nothing, while two
 * render an avatar built from the entry's email.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import unnamed.ContactEntryRowScope
import unnamed.Modifier
import unnamed.RowScope
import unnamed.dp
import unnamed.size

object `ComposableSingletons$ContactRowKt` {

    // Empty slot content
    internal val `lambda$_1596703375`: @Composable ContactEntryRowScope.(Any?) -> Unit = {}

    // Empty slot content
    internal val `lambda$523197602`: @Composable RowScope.(Any?) -> Unit = {}

    // Empty slot content
    internal val `lambda$714538691`: @Composable RowScope.(Invite) -> Unit = {}

    /**
     * Fixed 40 dp square avatar; only the invite's email is passed on.
     */
    internal val `lambda$1997051549`: @Composable ContactEntryRowScope.(Invite) -> Unit = {
        InviteAvatar(Modifier.size(40.dp), it.email)
    }

    // Empty slot content
    internal val `lambda$_643534858`: @Composable RowScope.(Contact) -> Unit = {}

    /**
     * No modifier is passed here, so the avatar's size is left to ContactAvatar.
     */
    internal val `lambda$388784080`: @Composable ContactEntryRowScope.(Contact) -> Unit = {
        ContactAvatar(email = it.email)
    }
}
