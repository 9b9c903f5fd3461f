package com.solmevia.filemanager.search.vm

/**
 * Typing pause after which the search key is sent to the database search.
 */
const val InputDebounceTimeMs = 300L
