package com.jallevo.utils

/**
 * The name under which stores and containers refer to [Observable]: a value that tells its
 * listeners when it changed.
 */
typealias ObservableContainer<T> = Observable<T>

/**
 * The name under which containers extend [BaseObservable].
 */
typealias BaseObservableContainer<T> = BaseObservable<T>
