package com.solmevia.filemanager

/**
 * Every action is a singleton, so actions can be compared by identity.
 */
sealed interface UiAction {
    /**
     * UNKNOW is an action of its own. Handlers must deal with it like any other action.
     */
    object UNKNOW : UiAction
    object EnterSearch : UiAction
    object ExitSearch : UiAction
    object EnterEdit : UiAction
    object ExitEdit : UiAction
    object Search2Edit : UiAction
}
