/*
 * Adapts one end callback to both the AndroidX and the platform transition listener interfaces, so
 * the same instance can be attached to either kind of transition. Start, pause, resume and cancel
 * are ignored. With removeItself set, the listener detaches after its first end event, so the
 * callback runs once per attach instead of on every later run.
 */
package pl.norririo.stratapp.base.animation

import androidx.transition.Transition

class OnTransitionAnimationEnd(
    val removeItself : Boolean = false,
    val callback: () -> Unit
) :
    Transition.TransitionListener, android.transition.Transition.TransitionListener {

    override fun onTransitionEnd(transition: android.transition.Transition) {
        callback()
        // The callback runs before detaching, so it still fires on the end that triggers removal.
        if (removeItself)
            transition.removeListener(this)
    }

    override fun onTransitionEnd(transition: Transition) {
        callback()
        if (removeItself)
            transition.removeListener(this)

    }

    override fun onTransitionResume(transition: android.transition.Transition) = Unit
    override fun onTransitionCancel(transition: Transition) = Unit
    override fun onTransitionPause(transition: Transition) = Unit
    override fun onTransitionPause(transition: android.transition.Transition) = Unit
    override fun onTransitionResume(transition: Transition) = Unit
    override fun onTransitionStart(transition: Transition) = Unit
    override fun onTransitionStart(transition: android.transition.Transition) = Unit
    override fun onTransitionCancel(transition: android.transition.Transition) = Unit
}
