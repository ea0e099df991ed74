/*
 * Forwards each GroupOffsetHelper query to a delegate that can be replaced at runtime. Each
 * override reads the delegate field again on every call, so once delegate(...) swaps it, all later
 * queries go to the new helper and nothing from the old one is kept. Because the class is open, a
 * subclass can override single queries and leave the rest forwarded.
 */
package com.jallevo.dataset

/**
 * A [GroupOffsetHelper] implementation that delegates to another [GroupOffsetHelper].
 * @param delegate The [GroupOffsetHelper] implementation that will be forwarded all the behavior.
 */
open class ForwardingGroupOffsetHelper(delegate: GroupOffsetHelper) : GroupOffsetHelper {

    /**
     * The delegate [GroupOffsetHelper] implementation.
     */
    var delegate: GroupOffsetHelper = delegate
        /**
         * Callers outside the class can only replace the helper through the delegate(...)
         * function.
         */
        private set

    /**
     * Sets the delegate [GroupOffsetHelper].
     */
    fun delegate(delegate: GroupOffsetHelper) {
        this.delegate = delegate
    }

    /**
     * Computed on each access, so counts follow a swapped delegate at once.
     */
    override val adapterItemCount: Int
        get() = delegate.adapterItemCount

    override val groupCount: Int
        get() = delegate.groupCount

    override val hasGroups: Boolean
        get() = delegate.hasGroups

    override fun getAdapterPosition(datasetPosition: Int): Int =
            delegate.getAdapterPosition(datasetPosition)

    override fun getDatasetPosition(adapterPosition: Int): Int =
            delegate.getDatasetPosition(adapterPosition)

    override fun determineGroupIndex(adapterPosition: Int): Int =
            delegate.determineGroupIndex(adapterPosition)

    override fun isHeader(groupIndex: Int, adapterPosition: Int): Boolean =
            delegate.isHeader(groupIndex, adapterPosition)

    override fun isHeader(adapterPosition: Int): Boolean =
            delegate.isHeader(adapterPosition)

    override fun getGroupIndex(datasetPosition: Int): Int =
            delegate.getGroupIndex(datasetPosition)

    override fun getGroupStartPosition(groupIndex: Int): Int =
            delegate.getGroupStartPosition(groupIndex)

    override fun getGroupEndPosition(groupIndex: Int): Int =
            delegate.getGroupEndPosition(groupIndex)

    override fun getDatasetPosition(groupIndex: Int, adapterPosition: Int): Int =
            delegate.getDatasetPosition(groupIndex, adapterPosition)
}
