package com.solmevia.filemanager.anim

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the file lists: fades added and removed rows, slides moved ones.
 */
class SolmeViaItemAnimator : DefaultItemAnimator()
