/*
 * Tracks the current UI mode and publishes each change as a UiStateChange on a flow. setUiState
 * updates the state synchronously and sends the change from a coroutine in the given scope. The
 * conflated channel keeps only the newest unread change, so a slow collector may skip intermediate
 * ones.
 */
package com.solmevia.filemanager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class UiStateManager(val scope: CoroutineScope) {
    private var mUiState: UiState = UiState.Normal
    private val _uiStateChange = Channel<UiStateChange>(Channel.CONFLATED)
    val uiStateChange: Flow<UiStateChange> = _uiStateChange.receiveAsFlow()

    /**
     * Pairs not listed here, such as Edit to Search, map to UNKNOW.
     */
    private fun state2Action(from: UiState, to: UiState): UiAction {
        return if (from == UiState.Normal && to == UiState.Search) {
            UiAction.EnterSearch
        } else if (from == UiState.Search && to == UiState.Normal) {
            UiAction.ExitSearch
        } else if (from == UiState.Normal && to == UiState.Edit) {
            UiAction.EnterEdit
        } else if (from == UiState.Edit && to == UiState.Normal) {
            UiAction.ExitEdit
        } else if (from == UiState.Search && to == UiState.Edit) {
            UiAction.Search2Edit
        } else {
            UiAction.UNKNOW
        }
    }

    fun getCurrentState() = mUiState
    fun setUiState(state: UiState, needAnim: Boolean = true) {
        // Requests for the current state are dropped, so no duplicate events go out; the state is
        // set before the send, so getCurrentState already returns the new value while collectors
        // wait.
        if (state == mUiState) return
        val action = state2Action(mUiState, state)
        mUiState = state
        scope.launch {
            _uiStateChange.send(
                UiStateChange(
                    state,
                    action,
                    needAnim
                )
            )
        }
    }

    fun isInEditMode() = (mUiState == UiState.Edit)

    @Suppress("unused")
    fun isInSearchMode() = mUiState == UiState.Search

    fun isInNormalMode() = mUiState == UiState.Normal
}
