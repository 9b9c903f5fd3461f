/*
 * Holds a name-clash strategy and whether it applies to all clashes.
 */
package com.solmevia.filemanager.opt.action

data class NameSakeData(val strategy: NameSakeStrategy, val useAll: Boolean = false)
