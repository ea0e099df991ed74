package com.jallevo.utils

import kotlinx.coroutines.flow.SharedFlow

/**
 * The flow an operation's state publishes its groups, outputs and progress on: a replaying
 * SharedFlow (see DefaultMutableOperationState), whose replay cache holds the current value.
 */
typealias ChangesFlow<T> = SharedFlow<T>
