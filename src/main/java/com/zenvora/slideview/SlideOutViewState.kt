/*
 * The two states a slide-out view settles in or moves towards.
 */
package com.zenvora.slideview

enum class SlideOutViewState {
    EXPANDED,
    HIDDEN
}
