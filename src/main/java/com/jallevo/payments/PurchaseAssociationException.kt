/*
 * Checked exception that only carries an optional detail message up to Exception.
 */
package com.jallevo.payments

class PurchaseAssociationException(detailMessage: String?) : Exception(detailMessage)
