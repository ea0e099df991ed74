/*
 * Contact filter over a set of emails; a single email becomes a one-element set.
 */
package com.jallevo.pass.contacts

import com.jallevo.dataset.CompositeFilter

data class WithEmail(
    val emails: Set<String>
) : ContactFilter(), CompositeFilter<WithEmail> by (CompositeFilter(emails, WithEmail::emails, ::WithEmail)) {

    constructor(email: String) : this(setOf(email))
}
