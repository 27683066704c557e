/*
 * Single-method callback taking a SlideOutView and its new state, so a lambda can implement it.
 */
package com.zenvora.slideview.listener

import com.zenvora.slideview.SlideOutView
import com.zenvora.slideview.SlideOutViewState

fun interface OnStateChangeListener {
    fun onStateChange(view: SlideOutView, newState: SlideOutViewState)
}
