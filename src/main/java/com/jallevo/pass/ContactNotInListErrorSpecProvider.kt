/*
 * Turns a NoSuchContactException into an error state saying the contact is not in the list, and
 * returns null for every other throwable.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.ui.shares.R

public class ContactNotInListErrorSpecProvider(
    context: Context
) : ErrorStateSpec.Provider {
    /**
     * Built once at construction and returned for every match, so the message is read from
     * resources only once.
     */
    private val errorSpec = ErrorStateSpec(
        "",
        context.getString(R.string.message_error_not_in_contact_list)
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        return when (throwable) {
            is NoSuchContactException -> errorSpec
            else -> null
        }
    }
}
