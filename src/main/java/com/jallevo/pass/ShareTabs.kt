package com.jallevo.pass

import androidx.annotation.StringRes

enum class ShareTabs(@StringRes val titleResId: Int) {

    SharedWithMe(com.jallevo.pass.ui.shares.R.string.label_shared_with_me),
    SharedByMe(com.jallevo.pass.ui.shares.R.string.label_shared_by_me),
    Contacts(com.jallevo.pass.ui.shares.R.string.label_contacts);

    companion object {
        /**
         * entries keeps declaration order, so reordering the constants reorders all.
         */
        val all = ShareTabs.entries
    }
}
