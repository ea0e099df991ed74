/*
 * Checks that an ActionsController is shared per owner and name, and that clearing the owner's
 * ViewModelStore while an action is still running turns its state into Aborted, keeping the
 * action's name and its map of values, with null as its second value.
 */
package com.jallevo.compose

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.utils.keyedSetOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionStateViewModelTest {

    @Test
    fun anActionStillRunningWhenItsOwnerIsClearedEndsAborted() {
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        val controller = ActionsController<Long>(owner, "remove")
        // Asking again with the same owner and name returns the same instance, so both handles
        // read one state.
        assertSame(controller, ActionsController<Long>(owner, "remove"))

        controller.startAction("remove", keyedSetOf(7L) { it }, mapOf("count" to 1))
        // Nothing has finished the action before this, so the store is cleared while it is still
        // running.
        owner.viewModelStore.clear()

        assertEquals(ActionState.Aborted<Long>("remove", null, mapOf("count" to 1)), controller.actionState)
    }
}
