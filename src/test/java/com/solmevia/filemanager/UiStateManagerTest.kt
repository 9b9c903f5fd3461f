/*
 * Checks that each UiState set on UiStateManager sends a UiStateChange whose action depends on the
 * previous and the new state, and that first() on the change flow yields the most recent change.
 * Tracing the steps: Search then Edit gives Search2Edit, and Edit then Search gives UNKNOW.
 * Setting the current state again sends nothing, so after Search and Search again, then Normal,
 * the latest change is ExitSearch with the default needAnim of true.
 */
package com.solmevia.filemanager

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class UiStateManagerTest {

    @Test
    fun eachStateChangeSendsItsAction() = runBlocking {
        val manager = UiStateManager(this)
        val steps = listOf(
            UiState.Search to UiAction.EnterSearch,
            UiState.Normal to UiAction.ExitSearch,
            UiState.Edit to UiAction.EnterEdit,
            UiState.Normal to UiAction.ExitEdit,
            UiState.Search to UiAction.EnterSearch,
            UiState.Edit to UiAction.Search2Edit,
            UiState.Search to UiAction.UNKNOW,
        )
        for ((state, action) in steps) {
            manager.setUiState(state, needAnim = false)
            assertEquals(UiStateChange(state, action, false), manager.uiStateChange.first())
            assertEquals(state, manager.getCurrentState())
        }
        assertTrue(manager.isInSearchMode())

        // the same state again sends nothing
        manager.setUiState(UiState.Search)
        manager.setUiState(UiState.Normal)
        assertEquals(UiStateChange(UiState.Normal, UiAction.ExitSearch, true), manager.uiStateChange.first())
        assertTrue(manager.isInNormalMode())
    }
}
