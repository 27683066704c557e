/*
 * Animates a ConstraintLayout between two fixed constraint sets. Each call starts a delayed
 * transition on the root and then applies the chosen set, so the layout change is animated with
 * the shared transition.
 */
package pl.norririo.stratapp.base.animation

import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager

class ConstraintAnimator(
    private val firstConstraintSet: ConstraintSet,
    private val secondConstraintSet: ConstraintSet,
) {

    /**
     * The same instance is reused for both directions: 600 ms bounds change with an overshoot past
     * the target. It is a var, so callers can replace it before animating.
     */
    var layoutTransition: Transition = ChangeBounds().apply {
        duration = 600
        interpolator = OvershootInterpolator()
    }


    fun animateToFirst(root: ConstraintLayout, listener: OnTransitionAnimationEnd? = null) {
        if (listener != null) {
            // The listener stays on the shared transition, so later runs fire it too, including
            // animateToSecond, unless it removes itself.
            layoutTransition.addListener(listener)
        }
        // This must run before applyTo so the transition captures the current bounds as its start
        // state.
        TransitionManager.beginDelayedTransition(root, layoutTransition)
        firstConstraintSet.applyTo(root)
    }

    fun animateToSecond(root: ConstraintLayout) {
        TransitionManager.beginDelayedTransition(root, layoutTransition)
        secondConstraintSet.applyTo(root)
    }
}
