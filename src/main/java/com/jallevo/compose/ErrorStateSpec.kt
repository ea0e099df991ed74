package com.jallevo.compose

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An Error state specification containing an ImageVector, a title and a subtitle. It may also
 * contain an action.
 */
data class ErrorStateSpec(
    val title: String,
    val message: String? = null,
    val imageVector: ImageVector? = null,
    val useImageTint: Boolean = true,
    val actionName: String? = null,
    val onActionClick: (() -> Unit)? = null,
    val secondaryActionName: String? = null,
    val onSecondaryActionClick: (() -> Unit)? = null
) {
    /**
     * The primary action's label and callback must be set together or both left null. A mismatch
     * throws IllegalArgumentException. The secondary action pair is not checked.
     */
    init {
        require(
            (actionName == null && onActionClick == null)
                    || (actionName != null && onActionClick != null)
        )
    }

    companion object {
        /**
         * Adds an action with label [actionName] if the spec has no action already.
         */
        fun ErrorStateSpec.withActionOrIgnore(
            actionName: String,
            onActionClick: () -> Unit
        ): ErrorStateSpec =
            if (this.actionName == null) {
                // Both primary action fields are replaced in one copy, so the pairing rule in init
                // still holds.
                copy(actionName = actionName, onActionClick = onActionClick)
            } else {
                this
            }

        /** The same as [withActionOrIgnore] on [spec], in the form its callers use. */
        @JvmName("withActionOrIgnoreOn")
        fun withActionOrIgnore(spec: ErrorStateSpec, actionName: String, onActionClick: () -> Unit): ErrorStateSpec =
            spec.withActionOrIgnore(actionName, onActionClick)

        /**
         * Adds a secondary action with label [actionName] if the spec has no secondary action already.
         */
        fun ErrorStateSpec.withSecondaryActionOrIgnore(
            actionName: String,
            onActionClick: () -> Unit
        ): ErrorStateSpec =
            if (this.secondaryActionName == null) {
                copy(secondaryActionName = actionName, onSecondaryActionClick = onActionClick)
            } else {
                this
            }
    }

    /**
     * Returns null for throwables this provider does not map to a spec.
     */
    fun interface Provider {
        operator fun invoke(throwable: Throwable): ErrorStateSpec?
    }
}
