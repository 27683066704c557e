/*
 * Wraps a DrawerLayout that opens and closes at one gravity. It wires the drawer's navigation
 * buttons and shows or hides the your-game view from the drawer view model's state. Construction
 * runs the click wiring, then subscribes to the view model and asks it to load state. Each
 * navigation button closes the drawer, clears back to IntroActivity and then starts its
 * destination, so Back from the destination returns to intro.
 */
package pl.norririo.stratapp.base.navigationDrawer

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import kotlinx.android.extensions.LayoutContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.stratapp.R
import pl.norririo.stratapp.about.AboutActivity
import pl.norririo.stratapp.base.compoundClick
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.intro.IntroActivity
import pl.norririo.stratapp.museum.MuseumActivity
import pl.norririo.stratapp.userAccount.userDetail.UserDetailActivity
import pl.norririo.stratapp.view.YourGameView

/**
 *  Wrapper for DrawerLayout
 */
class DrawerController(
    private val drawer: DrawerLayout,
    private val gravity: Int,
    private val lifecycleOwner: LifecycleOwner,
) : LayoutContainer,KoinComponent {

    /**
     * The drawer itself is the container, so renderYourGame's lookups search the drawer's own view
     * tree.
     */
    override val containerView: View = drawer

    /**
     * Resolved lazily from Koin on first use in initializeYourGameView. DrawerModule registers it
     * as a factory, so each controller gets its own instance.
     */
    private val viewModel: DrawerViewModel by inject()

    fun addDrawerListener(listener: DrawerLayout.DrawerListener) {
        drawer.addDrawerListener(listener)
    }

    fun removeDrawerListener(listener: DrawerLayout.DrawerListener) {
        drawer.removeDrawerListener(listener)
    }

    /**
     * The gravity passed at construction picks which edge's drawer open and close act on.
     */
    fun open() {
        drawer.openDrawer(gravity)
    }

    fun close() {
        drawer.closeDrawer(gravity)
    }

    /**
     * Initializers run in source order, so containerView is already set when this block runs.
     */
    init {
        initializeClicks()
        initializeYourGameView()
    }

    /**
     * Called for each state the view model emits. GONE, unlike INVISIBLE, frees the view's layout
     * space while no user info exists.
     */
    private fun renderYourGame(response: DrawerViewModel.Response) {
        when (response){
            is DrawerViewModel.Response.ShowYourGame -> {
                containerView.findViewById<YourGameView>(R.id.drawer_your_game).render(response.userInfo)
                containerView.findViewById<YourGameView>(R.id.drawer_your_game).visibility = View.VISIBLE
            }
            DrawerViewModel.Response.HideYourGame -> {
                containerView.findViewById<YourGameView>(R.id.drawer_your_game).visibility = View.GONE
            }
        }
    }

    private fun initializeYourGameView() {
        // The subscription is tied to lifecycleOwner, so states reach the view only while it is
        // started and stop when it is destroyed.
        viewModel.drawerResponseData.observe(lifecycleOwner, ::renderYourGame)
        // This is called once per controller, right after observing, so the first posted state
        // reaches the view.
        viewModel.loadState()
    }



    /**
     * CLEAR_TOP finishes any activities above an existing IntroActivity in the task. NO_ANIMATION
     * suppresses its transition, so only the destination's animation is seen.
     */
    private fun clearTopToIntro(context: Context) {
        val intent = Intent(context, IntroActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    private fun initializeClicks() {
        with(drawer) {
            // The icon and its label are spread as varargs into one call, which shares a single
            // action between them.
            compoundClick(
                *arrayOf(findViewById<ImageView>(R.id.drawer_account_button), findViewById<TextView>(R.id.account_button_text))
            )
            {
                // The qualifier targets the controller's close, which uses the configured gravity,
                // rather than anything on the drawer receiver of with.
                this@DrawerController.close()
                // Intro is cleared first so the destination starts on top of it.
                clearTopToIntro(context)
                context.startWithDefaultAnimation(Intent(context, UserDetailActivity::class.java))
            }

            compoundClick(
                *arrayOf(findViewById<ImageView>(R.id.drawer_about_button), findViewById<TextView>(R.id.about_button_text))
            )
            {
                this@DrawerController.close()
                clearTopToIntro(context)
                context.startWithDefaultAnimation(Intent(context, AboutActivity::class.java))
            }

            // The play time button follows the same close, clear and start order, leading to
            // MuseumActivity.
            findViewById<Button>(R.id.drawer_play_time_button).onClick {
                this@DrawerController.close()
                clearTopToIntro(context)
                context.startWithDefaultAnimation(Intent(context, MuseumActivity::class.java))
            }
        }
    }
}
