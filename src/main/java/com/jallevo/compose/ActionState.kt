/*
 * Models the lifecycle of an action over a keyed set of targets as a sealed hierarchy. None means
 * no action exists, InProgress means one is running, and Aborted, Cancelled and Completed are the
 * Terminal outcomes. Every state except None carries a tag and an extra state map.
 */
package com.jallevo.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jallevo.utils.KeyedSet

sealed class ActionState<T> {

    abstract class Initialized<T> : ActionState<T>() {

        abstract val tag: String

        abstract val additionalState: Map<String, Any?>
    }

    data class InProgress<T>(
        val targets: KeyedSet<T, Long>,
        override val tag: String,
        override val additionalState: Map<String, Any?> = emptyMap(),
    ) : Initialized<T>() {

        /**
         * Compose snapshot state, so readers in composition see updates; both stay at
         * UnknownProgress (-1) until set. Being declared in the body, they are left out of equals,
         * hashCode and copy.
         */
        var current: Long by mutableStateOf(UnknownProgress)
        var total: Long by mutableStateOf(UnknownProgress)

        companion object {
            const val UnknownProgress = -1L
        }
    }

    abstract class Terminal<T> : Initialized<T>()

    data class Aborted<T>(
        override val tag: String,
        val error: Throwable? = null,
        override val additionalState: Map<String, Any?> = emptyMap(),
    ) : Terminal<T>()

    data class Cancelled<T>(
        override val tag: String,
        override val additionalState: Map<String, Any?> = emptyMap(),
    ) : Terminal<T>()

    data class Completed<T>(
        override val tag: String,
        override val additionalState: Map<String, Any?> = emptyMap(),
    ) : Terminal<T>()

    abstract class None<T> : ActionState<T>() {

        companion object {
            /**
             * One shared object backs every None<T>. The unchecked cast cannot misfire at runtime
             * because None holds no value of type T.
             */
            private object Instance : None<Any?>()

            @Suppress("UNCHECKED_CAST")
            operator fun <T> invoke(): None<T> {
                return Instance as None<T>
            }
        }
    }
}
