/*
 * Extensions building a PasswordsAccountEntry from userId and email, and deriving family-plan
 * status from familyInfo.
 */
@file:JvmName("PCloudPassAccountDataKt")

package com.jallevo.pass.accounts

fun PCloudPassAccountData.toAccountEntry(): PasswordsAccountEntry = PasswordsAccountEntry(
    userId,
    email
)

val PCloudPassAccountData.isFamilyPlan: Boolean
    get() = familyInfo != null
