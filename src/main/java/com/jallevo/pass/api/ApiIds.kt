package com.jallevo.pass.api

/**
 * The backend's id of a user (an account, a contact, an entry's owner).
 */
typealias UserId = Long

/**
 * The backend's id of a contact invitation.
 */
typealias InviteId = Long
