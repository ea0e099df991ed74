/*
 * Declares the subscription channel descriptor for PCloudPassAccountData, built from the
 * "userinfo" and "userinfodiffid" strings and the model class.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.DefaultChannelDescriptor
import com.jallevo.pass.SubscriptionChannelDescriptor

val userInfoChannel: SubscriptionChannelDescriptor<PCloudPassAccountData> = DefaultChannelDescriptor(
    "userinfo",
    "userinfodiffid",
    PCloudPassAccountData::class.java,
)
