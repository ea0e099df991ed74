/*
 * Base type for the filters that a ContactDataSetRule holds.
 */
package com.jallevo.pass.contacts

import com.jallevo.dataset.Filter

sealed class ContactFilter : Filter
