/*
 * Turns each UiStateChange from the state manager's flow into a view call: EnterSearch enters
 * search mode with its needAnim flag, ExitSearch leaves it.
 */
package com.solmevia.filemanager.search.view

import com.solmevia.filemanager.UiAction
import com.solmevia.filemanager.UiStateChange
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector<T>(private val view: AbsSearchView) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val format = value as UiStateChange
        // Any other action falls through the when and is ignored.
        when {
            format.action == UiAction.EnterSearch -> {
                view.enterSearchMode(format.needAnim)
            }
            format.action == UiAction.ExitSearch -> {
                view.exitSearchMode()
            }
        }
    }
}
