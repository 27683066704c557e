package com.zenvora.slideview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenvora.slideview.listener.ListenerHolder
import com.zenvora.slideview.listener.OnStateChangeListener

/**
 * A panel that starts expanded and slides off-screen through its gravity edge when hidden.
 * It counts as hidden only once it has slid fully out, and as expanded as soon as it starts to come
 * back. State-change listeners are told when its state changes; animation-finished listeners when
 * a slide ends.
 */
class SlideOutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var currentState = SlideOutViewState.EXPANDED
        private set

    private var targetState = SlideOutViewState.EXPANDED

    private var slideGravity = SlideOutViewGravity.BOTTOM
    private var animator: Animator? = null
    private val stateChangeListeners = ListenerHolder<OnStateChangeListener>()
    private val animationFinishedListeners = ListenerHolder<OnStateChangeListener>()

    fun setGravity(gravity: SlideOutViewGravity) {
        slideGravity = gravity
    }

    fun addOnStateChangeListener(listener: OnStateChangeListener) {
        stateChangeListeners.addListener(listener, DEFAULT_TAG)
    }

    fun removeOnStateChangeListener() {
        stateChangeListeners.removeListener(DEFAULT_TAG)
    }

    fun addOnStateAnimationFinishedListener(listener: OnStateChangeListener) {
        animationFinishedListeners.addListener(listener, DEFAULT_TAG)
    }

    fun setNewState(state: SlideOutViewState) {
        if (state == targetState) return
        targetState = state
        if (state == SlideOutViewState.EXPANDED) reach(state)

        // A running slide is dropped without telling its end; the new one starts where it stopped.
        animator?.removeAllListeners()
        animator?.cancel()
        if (state == SlideOutViewState.EXPANDED) visibility = View.VISIBLE
        val target = when (state) {
            SlideOutViewState.EXPANDED -> 0f
            SlideOutViewState.HIDDEN -> when (slideGravity) {
                SlideOutViewGravity.BOTTOM -> height.toFloat()
            }
        }
        // Ends on a later frame even when animations are off, so listeners added just after this
        // call still hear of it.
        animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, target).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    // Also hides a view that had no size yet when it slid out.
                    if (state == SlideOutViewState.HIDDEN) visibility = View.INVISIBLE
                    reach(state)
                    notify(animationFinishedListeners, state)
                }
            })
            start()
        }
    }

    private fun reach(state: SlideOutViewState) {
        if (state == currentState) return
        currentState = state
        notify(stateChangeListeners, state)
    }

    private fun notify(holder: ListenerHolder<OnStateChangeListener>, state: SlideOutViewState) {
        // A copy, as a listener may add another one while being told.
        holder.listeners.values.toList().forEach { it.onStateChange(this, state) }
    }

    private companion object {
        const val DEFAULT_TAG = "default"
    }
}
