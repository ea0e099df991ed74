/*
 * Declares a differ that holds a current value, item count and loading state, takes new values
 * through submit and reports each batch of changes to subscribers. The companion factories build
 * DefaultAsyncDiffer in one of two ways: from a callback factory and count function for any T, or
 * from an ItemCallback for lists. Identity is the default equality. The extensions read one list
 * item, replay changes into a DiffChangeCollector, or follow a single item's position through
 * later batches until it is removed.
 */
package com.jallevo.utils

import androidx.annotation.CheckResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

public interface AsyncDiffer<T> {

    public companion object {
        /**
         * Default equality is identity, so two distinct but equal instances are not treated as
         * equal.
         */
        private val ReferenceEquals: (Any?, Any?) -> Boolean = { a, b -> a === b }

        /**
         * The factory receives old and new values, and itemCountExtractor turns a non-null value
         * into its item count.
         */
        public operator fun <T> invoke(
            diffCallbackFactory: suspend (T?, T?) -> Differ.Callback,
            itemCountExtractor: (T) -> Int,
            valueEquals: (T?, T?) -> Boolean = ReferenceEquals,
            parentScope: CoroutineScope? = null,
            detectMoves: Boolean = true,
            backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default,
            changesReportDispatcher: CoroutineDispatcher = Dispatchers.Main,
        ): AsyncDiffer<T> {
            return DefaultAsyncDiffer(
                diffCallbackFactory,
                itemCountExtractor,
                valueEquals,
                parentScope,
                detectMoves,
                backgroundDispatcher,
                changesReportDispatcher
            )
        }

        public operator fun <T> invoke(
            itemCallback: ItemCallback<T> = ItemCallback.default(),
            valueEquals: (List<T>?, List<T>?) -> Boolean = ReferenceEquals,
            parentScope: CoroutineScope? = null,
            detectMoves: Boolean = true,
            backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default,
            changesReportDispatcher: CoroutineDispatcher = Dispatchers.Main,
        ): AsyncDiffer<List<T>> {
            // For lists the item count is the list size, and the callback comes from diffCallback
            // with itemCallback, wrapped by cancellable().
            return DefaultAsyncDiffer(
                { oldValue, newValue -> diffCallback(oldValue, newValue, itemCallback).cancellable() },
                { size },
                valueEquals,
                parentScope,
                detectMoves,
                backgroundDispatcher,
                changesReportDispatcher
            )
        }

        /**
         * Reads the latest value and gives null when none is set; a position outside the list
         * throws IndexOutOfBoundsException.
         */
        public operator fun <T> AsyncDiffer<List<T>>.get(position: Int): T? =
            currentValue.value?.get(position)

        @CheckResult
        public fun AsyncDiffer<*>.subscribe(
            collector: DiffChangeCollector
        ): DisposableHandle {
            // Ignores the value and replays each change batch into the collector.
            return subscribe { _, changes ->
                changes.dispatchUpdatesTo(collector)
            }
        }

        @CheckResult
        public fun <T> AsyncDiffer<T>.subscribe(
            position: Int,
            onChange: (T, Int, Any?) -> Unit
        ): DisposableHandle {
            // An empty value, or a position outside 0 until count, returns an already disposed
            // handle; e.g. count 3 accepts only 0, 1 and 2.
            val itemCount = currentItemCount
            if (itemCount == 0 || position < 0 || position >= itemCount) {
                return Disposable.Disposed
            }

            val disposable = Disposable()
            // Follows the item at the given position through the reported changes.
            val diffCollector = object : DiffChangeCollector {

                // Position is adjusted by every change that does not target the item itself, and
                // set to -1 once the item is removed.
                var currentPosition: Int = position
                // Holds the latest whole value, which is passed to onChange rather than the single
                // item.
                var currentValue: T? = null

                override fun onInserted(position: Int, newListPosition: Int, count: Int) {
                    // Inserts at or before the item push it back; e.g. position 5 with 2 inserted
                    // at 5 gives 7.
                    if (position <= currentPosition) currentPosition += count
                }

                override fun onChanged(startPosition: Int, newPosition: Int, count: Int, payload: Any?) {
                    // Only a change range covering the tracked position is reported, and the
                    // position is left as it is.
                    if (currentPosition !in startPosition until (startPosition + count)) {
                        return
                    }
                    // Reports the position shifted by the same offset; e.g. current 5, start 5, new
                    // 8 gives 8.
                    val newItemPosition = currentPosition + newPosition - startPosition
                    @Suppress("UNCHECKED_CAST")
                    onChange(currentValue!!, newItemPosition, payload)
                }

                override fun onRemoved(startPosition: Int, count: Int) {
                    if (currentPosition !in startPosition until (startPosition + count)) {
                        // A removal wholly before the item pulls it forward by count; e.g.
                        // position 7 with 3 removed from 2 gives 4.
                        if (startPosition < currentPosition) currentPosition -= count
                        return
                    }

                    // Removal of the item itself reports position -1 with no payload, then ends
                    // tracking through the handle.
                    currentPosition = -1
                    @Suppress("UNCHECKED_CAST")
                    onChange(currentValue as T, -1, null)
                    disposable.dispose()
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    // A move of another item across the tracked one shifts it by one.
                    if (fromPosition != currentPosition) {
                        // E.g. at position 5, a move from 2 to 8 gives 4 and a move from 8 to 3
                        // gives 6.
                        if (fromPosition < currentPosition) currentPosition--
                        if (toPosition <= currentPosition) currentPosition++
                        return
                    }

                    currentPosition = toPosition
                    @Suppress("UNCHECKED_CAST")
                    onChange(currentValue as T, toPosition, null)
                }
            }
            // Each batch stores the new value before replaying changes, so the collector's
            // callbacks pass the value that goes with them.
            disposable += subscribe { newValue, changes ->
                diffCollector.currentValue = newValue
                changes.dispatchUpdatesTo(diffCollector)
            }
            // Repeats the range check after subscribing and disposes the handle if the item count
            // no longer covers position.
            if(currentItemCount == 0 || position < 0 || position >= currentItemCount) {
                disposable.dispose()
            }
            return disposable
        }
    }

    public val loadingState: StateFlow<Boolean>

    public val currentValue: StateFlow<T?>

    public val currentItemCount: Int

    public fun submit(newValue: T?): Job

    /**
     * CheckResult flags callers who drop the handle needed to stop listening.
     */
    @CheckResult
    public fun subscribe(onChange: suspend T?.(T?, Differ.Changes) -> Unit): DisposableHandle
}
