/*
 * Holds a nullable target that menuTargetHolder exposes through the view model.
 */
package com.jallevo.compose

interface MenuTargetHolder<T> {
    var target: T?
}
