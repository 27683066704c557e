/*
 * Builds 300 ms fade enter transitions for activity windows. Both variants keep the navigation bar
 * background out of the fade, and only setupEnterAnimation also excludes the toolbar and status
 * bar background.
 */
package pl.norririo.stratapp.base.animation

import android.transition.Fade
import android.view.Window
import pl.norririo.stratapp.R

object DefaultAnimationConfigurator {
    /**
     * A new Fade is built on each call, so exclusions added for one window never carry over to
     * another.
     */
    private fun getFade() = Fade().apply {
        duration = 300
    }

    fun setupEnterAnimation(window: Window) {
        val fade = getFade()
        fade.excludeTarget(R.id.toolbar, true)
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        window.enterTransition = fade
    }

    fun setupEnterAnimationFromIntro(window: Window) {
        val fade = getFade()
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        window.enterTransition = fade
    }
}
