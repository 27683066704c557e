/*
 * Switches the clickable state of two fixed groups of intro-screen buttons, home menu and
 * share/cancel, one group at a time. As a LayoutContainer, its synthetic view lookups resolve
 * against containerView.
 */
package pl.norririo.stratapp.intro

import android.view.View
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_intro.*

class IntroButtonDisabler(override val containerView: View?) : LayoutContainer {

    // The arrays are filled when the object is built, so containerView must already hold these
    // views by then.
    private val homeScreenButtons = arrayOf(intro_play_time_button,
            intro_about_button,
            intro_account_button)

    private val shareScreenButtons = arrayOf(intro_share_button
            , intro_cancel_button
    )


    // Only isClickable changes; visibility and click listeners are left as they were.
    fun disableHomeScreenButtons() = homeScreenButtons.forEach {
        it.isClickable = false
    }

    fun enableHomeScreenButtons() = homeScreenButtons.forEach {
        it.isClickable = true
    }

    fun disableShareScreenButtons() = shareScreenButtons.forEach {
        it.isClickable = false
    }

    fun enableShareScreenButtons() = shareScreenButtons.forEach {
        it.isClickable = true
    }
}
