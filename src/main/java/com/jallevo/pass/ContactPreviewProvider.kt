/*
 * Supplies two sample contacts for previews: one verified, and one unverified with a verification
 * code already sent, so both states can be rendered.
 */
package com.jallevo.pass

import unnamed.PreviewProvider
import unnamed.ValueSequence
import unnamed.valueSequenceOf

public class ContactPreviewProvider : PreviewProvider<Contact> {

    /**
     * Both samples share the same keys and now values and differ only in id, email and the two
     * verification flags.
     */
    override val values: ValueSequence<Contact> = valueSequenceOf(
        Contact(
            userId = 1L,
            email = "john.doe.going@mail.com",
            userKeys = keys,
            dateCreated = now,
            dateModified = now,
            isVerified = true,
            isVerificationCodeSent = false
        ),
        Contact(
            userId = 2L,
            email = "john.doe.coming@mail.com",
            userKeys = keys,
            dateCreated = now,
            dateModified = now,
            isVerified = false,
            isVerificationCodeSent = true
        )
    )

    override fun getDisplayName(index: Int): String? = null
}
