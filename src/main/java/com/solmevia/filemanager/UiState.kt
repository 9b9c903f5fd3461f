package com.solmevia.filemanager

/**
 * There are three singleton states, so a state can be compared with == against its object.
 */
sealed interface UiState {
    object Normal : UiState
    object Edit : UiState
    object Search : UiState
}
