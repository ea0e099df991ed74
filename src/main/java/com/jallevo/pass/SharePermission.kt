/*
 * Models share permissions as a sealed type with two known singletons and an open Unknown case
 * keyed by numeric id, so ids outside the known set are kept rather than lost. fromId maps an id
 * back to its case, and knownValues lazily builds the Options of the known pair.
 */
package com.jallevo.pass

import com.jallevo.Option
import com.jallevo.Options
import java.util.concurrent.ConcurrentHashMap

sealed class SharePermission : Option {

    object CanRead : SharePermission() {
        override val id: UInt = 0u

        /**
         * Shows the bit value 1 shl id rather than the id, so id 0 prints as 1.
         */
        override fun toString(): String = "CanRead(1)"
    }

    object CanEdit : SharePermission() {
        override val id: UInt = 1u

        override fun toString(): String = "CanEdit(2)"
    }

    class Unknown(override val id: UInt) : SharePermission() {
        companion object {
            private val unknownValues = ConcurrentHashMap<UInt, Unknown>()

            /**
             * Caches one Unknown per id in a concurrent map, and computeIfAbsent keeps two callers
             * from each storing their own instance for the same id.
             */
            operator fun invoke(id: UInt): Unknown {
                return unknownValues.computeIfAbsent(id) { key -> Unknown(key) }
            }
        }

        /**
         * Equality rests on id alone, so two Unknown instances with the same id compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Unknown) return false

            return id == other.id
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "Unknown($id)"
        }
    }

    companion object {
        private val KnownValues: Lazy<Options<SharePermission>> = lazy { Options(CanRead, CanEdit) }

        val knownValues: Options<SharePermission>
            get() = KnownValues.value

        fun fromId(id: UInt): SharePermission = when (id) {
            CanRead.id -> CanRead
            CanEdit.id -> CanEdit
            else -> Unknown(id)
        }
    }
}
