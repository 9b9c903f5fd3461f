/*
 * Holds the selected tab position and pushes each change to the activity through positionFlow,
 * while tabBarFlow carries tab bar visibility. The position comes from the launch intent, a saved
 * state, a bar click or a new intent.
 */
package com.solmevia.filemanager.main

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MainVm : ViewModel() {

    companion object {
        const val KEY_POSITION = "key_position"
        const val POS_RECENT = 0
        const val POS_PHONE = 1
    }

    var position: Int = 0
    var positionFlow: MutableSharedFlow<Int> = MutableSharedFlow()
    var tabBarFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()

    fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        // A missing intent or extra falls back to POS_RECENT; for example, an extra of 1 with a
        // saved state of 0 ends at 0.
        position = intent?.getIntExtra(KEY_POSITION, POS_RECENT) ?: POS_RECENT
        // A saved state takes precedence over the launch intent
        savedInstanceState?.let {
            position = it.getInt(KEY_POSITION, POS_RECENT)
        }
        goToTab(position)
    }

    fun onBarItemClick(position: Int) {
        this.position = position
        goToTab(position)
    }

    fun onNewIntent(intent: Intent?) {
        intent?.let {
            val pos = it.getIntExtra(KEY_POSITION, POS_RECENT)
            // Unlike a bar click, a new intent for the page already selected emits nothing.
            if (pos == position) {
                return
            }
            position = pos
            goToTab(position)
        }
    }

    private fun goToTab(position: Int) {
        // emit suspends, so it runs in a coroutine, and only collectors subscribed at that moment
        // receive the value.
        viewModelScope.launch {
            positionFlow.emit(position)
        }
    }

    val isPhoneTab get() = position == POS_PHONE

    val isRecentTab get() = position == POS_RECENT

    fun showTabBar(show: Boolean) {
        viewModelScope.launch {
            tabBarFlow.emit(show)
        }
    }
}
