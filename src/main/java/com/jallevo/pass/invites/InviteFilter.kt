/*
 * Closed base type for the invite filters that filterBy can apply.
 */
package com.jallevo.pass.invites

import com.jallevo.dataset.Filter

public sealed class InviteFilter : Filter
