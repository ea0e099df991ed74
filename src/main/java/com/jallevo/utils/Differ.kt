package com.jallevo.utils

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

/**
 * Computes the changes that turn an old list into a new one (Myers' difference algorithm, through
 * AndroidX's DiffUtil) and reports them with the positions of both lists.
 */
object Differ {

    /**
     * The two lists being compared, seen through their positions.
     */
    interface Callback {
        val oldListSize: Int

        val newListSize: Int

        fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean

        fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean

        fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
    }

    /**
     * The changes, in the order in which they apply to the old list; inserted and changed items
     * also carry their position in the new list.
     */
    class Changes internal constructor(
        private val oldListSize: Int,
        private val result: DiffUtil.DiffResult,
    ) {
        fun dispatchUpdatesTo(collector: DiffChangeCollector) {
            // The changes are first applied to a list of item tokens (old items 0 until
            // oldListSize, inserted items after them); once all are applied its order is the new
            // list's, which gives the new position of every inserted or changed item.
            val tokens = MutableList(oldListSize) { it }
            var nextToken = oldListSize
            val replay = ArrayList<(IntArray) -> Unit>()
            result.dispatchUpdatesTo(object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {
                    val firstToken = nextToken
                    tokens.addAll(position, List(count) { nextToken++ })
                    replay += { newPositions -> collector.onInserted(position, newPositions[firstToken], count) }
                }

                override fun onRemoved(position: Int, count: Int) {
                    repeat(count) { tokens.removeAt(position) }
                    replay += { collector.onRemoved(position, count) }
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    tokens.add(toPosition, tokens.removeAt(fromPosition))
                    replay += { collector.onMoved(fromPosition, toPosition) }
                }

                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    val firstToken = tokens[position]
                    replay += { newPositions -> collector.onChanged(position, newPositions[firstToken], count, payload) }
                }
            })
            val newPositions = IntArray(nextToken)
            tokens.forEachIndexed { newPosition, token -> newPositions[token] = newPosition }
            replay.forEach { it(newPositions) }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun calculateDiff(callback: Callback, detectMoves: Boolean = true): Changes {
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = callback.oldListSize

            override fun getNewListSize(): Int = callback.newListSize

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                callback.areItemsTheSame(oldItemPosition, newItemPosition)

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                callback.areContentsTheSame(oldItemPosition, newItemPosition)

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
                callback.getChangePayload(oldItemPosition, newItemPosition)
        }, detectMoves)
        return Changes(callback.oldListSize, result)
    }
}
