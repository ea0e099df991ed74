/*
 * Tests DefaultGroupOffsetHelper, which puts one header row before each group so that adapter
 * positions run ahead of dataset positions, and the DataSet and data holder builders, which keep
 * their items in the order given.
 */
package com.jallevo.dataset

import android.app.Application
import com.jallevo.GroupInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupOffsetTest {

    @Test
    fun headersShiftGroupedPositions() {
        // groups of 3 and 2 items: adapter rows H0 a b c H1 d e
        val helper = DefaultGroupOffsetHelper(GroupInfo(intArrayOf(3, 2)), totalItemCount = 5)
        assertEquals(7, helper.adapterItemCount)
        assertTrue(helper.isHeader(0))
        assertTrue(helper.isHeader(4))
        assertFalse(helper.isHeader(3))
        // A header row maps to no dataset item, so getDatasetPosition gives -1.
        assertEquals(-1, helper.getDatasetPosition(4))
        // Each item moves down by the number of headers above it: items 0 to 2 sit under one
        // header and become 1 to 3, while items 3 and 4 sit under two headers and become 5 and 6.
        assertEquals(listOf(1, 2, 3, 5, 6), (0 until 5).map { helper.getAdapterPosition(it) })
        assertEquals(listOf(0, 1, 2, 3, 4), listOf(1, 2, 3, 5, 6).map { helper.getDatasetPosition(it) })
        // Adapter row 6 is item e, which is in the second group, index 1.
        assertEquals(1, helper.determineGroupIndex(6))
    }

    @Test
    fun dataSetHoldsItsRuleAndEntries() {
        // The rule is stored as given and the entries keep their order; they are not sorted.
        val dataSet = listOf("b", "a").toDataSet(rule = "by-name")
        assertEquals("by-name", dataSet.rule)
        assertEquals(2, dataSet.totalItemCount)
        assertEquals(listOf("b", "a"), dataSet.toList())
        assertEquals(listOf("b", "a"), dataHolderOf("b", "a").asList())
    }
}
