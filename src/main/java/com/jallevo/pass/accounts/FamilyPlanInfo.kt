/*
 * Pairs a family plan owner's email with an isOwner flag.
 */
package com.jallevo.pass.accounts

data class FamilyPlanInfo(
  val ownerEmail: String,
  val isOwner: Boolean,
)
