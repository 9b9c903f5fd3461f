/*
 * Pairs a string tag with a lambda that builds its Fragment.
 */
package com.solmevia.filemanager.main

import androidx.fragment.app.Fragment

data class FragmentInfo (
    val tag: String,
    val iCreate: () -> Fragment,
)
