/*
 * Pairs a new UI state with its transition action and an animation flag.
 */
package com.solmevia.filemanager

data class UiStateChange(
    val state: UiState,
    val action: UiAction,
    val needAnim: Boolean = true
)
