package com.jallevo.pass.api

/**
 * The backend's id of a vault entry.
 */
typealias FolderEntryId = Long
