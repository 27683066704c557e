/*
 * Sets the given view to INVISIBLE when the animation ends, so it keeps its layout space; other
 * events are ignored.
 */
package pl.norririo.stratapp.base

import android.view.View
import android.view.animation.Animation

class HideOnEndAnimationListener(var mView: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        mView.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
