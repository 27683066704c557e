package com.zenvora.slideview

/**
 * The edge the view slides out through when it is hidden.
 */
enum class SlideOutViewGravity {
    BOTTOM
}
