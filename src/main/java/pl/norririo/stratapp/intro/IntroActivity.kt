/*
 * Runs the home screen, which shows a photo with a bubble and switches between a home layout and a
 * share layout when the view model sends responses. onCreate clones the layout constraints into
 * the animator and wires the menu buttons to the view model. It then waits, either for the shared
 * element transition to end or not at all, before it observes navigation events and posts
 * onViewReady. onViewReady runs once mem_view has its size: it builds the wave renderer from that
 * size and only then starts observing responses. Navigation events open other activities, and the
 * share button renders the root view to a bitmap and shares it.
 */
package pl.norririo.stratapp.intro

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.transition.ChangeBounds
import kotlinx.android.synthetic.main.activity_intro.*
import org.koin.android.ext.android.inject
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.stratapp.R
import pl.norririo.stratapp.about.AboutActivity
import pl.norririo.stratapp.base.EnglishActivity
import pl.norririo.stratapp.base.hasSharedAnimation
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.px2dip
import pl.norririo.stratapp.base.saveToCache
import pl.norririo.stratapp.base.shareImage
import pl.norririo.stratapp.base.startActivityWithSharedElement
import pl.norririo.stratapp.base.toBitmap
import pl.norririo.stratapp.base.animation.ConstraintAnimator
import pl.norririo.stratapp.base.animation.OnTransitionAnimationEnd
import pl.norririo.stratapp.games.photo.PhotoSize
import pl.norririo.stratapp.mem.Mem
import pl.norririo.stratapp.museum.MuseumActivity
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.stratapp.userAccount.userDetail.UserDetailActivity
import pl.norririo.stratapp.view.BubbleMessageView
import pl.norririo.stratapp.view.SpringInterpolator

/**
 * Home screen activity.
 * It contains photo with description shown in a bubble.
 *
 * When share screen is shown, the wave becomes straight
 * and share and cancel buttons are enabled.
 *
 * User can change to other screens via top menu buttons.
 */

class IntroActivity : EnglishActivity() {

    /**
     * Injected through Koin; navigationData drives screen changes and responseData drives the home
     * and share states.
     */
    private val viewModel by inject<IntroViewModel>()
    /**
     * Lazy because intro_root exists only after setContentView; its first use comes when the first
     * home-screen response arrives.
     */
    private val introButtonDisabler by lazy {
        IntroButtonDisabler(intro_root)
    }
    /**
     * Set in prepareConstraintAnimator during onCreate, which runs before any response can call
     * animateToFirst or animateToSecond.
     */
    private lateinit var conAnimator: ConstraintAnimator

    /**
     * Fractions of the root height shared by the renderer and the share crop; together they give
     * 0.78 + (-0.02) = 0.76.
     */
    private val maxHeightPercent = 0.78f
    private val addStraightWavePercent = -0.02f

    /**
     * Lazy for the same reason as the disabler; showMem reads its currentBubbleModel to skip
     * redrawing the same mem.
     */
    val bubble by lazy {
        BubbleMessageView(intro_root)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        // Must follow setContentView, because the first constraint set is cloned from the views as
        // they were just inflated.
        prepareConstraintAnimator()
        setUpButtons()

        FirebaseLogger.logScreen(FirebaseScreens.homepage, this)

        window.sharedElementEnterTransition.run {
            // Wait for the shared element animation to finish before measuring the image
            if (savedInstanceState == null && intent.hasSharedAnimation()) {
                addListener(OnTransitionAnimationEnd {
                    viewModel.navigationData.observe(this@IntroActivity, Observer(::onNavigationDataArrived))
                    // post defers the read until layout has run, so width and height reflect the
                    // measured view.
                    mem_view.post {
                        onViewReady(mem_view.width, mem_view.height)
                    }
                })
            } else {
                viewModel.navigationData.observe(this@IntroActivity, Observer(::onNavigationDataArrived))
                mem_view.post {
                    onViewReady(mem_view.width, mem_view.height)
                }
            }
        }
    }

    private fun onNavigationDataArrived(event: EventLiveSupervisor<IntroViewModel.Navigation>) {
        when (event.event) {
            IntroViewModel.Navigation.ToPlayGame -> startPlayGame()
            IntroViewModel.Navigation.ToAboutApp -> startAboutApp()
            IntroViewModel.Navigation.ToAccountScreen -> startUserAccount()
            // A null event is ignored.
            null -> Unit
        }
    }

    /**
     * A null response or any other type leaves the screen unchanged.
     */
    private fun onResponseDataArrived(response: IntroViewModel.Response?, introRenderer: IntroRenderer) {
        when (response) {
            is IntroViewModel.Response.ShowHomeScreen -> showHomeScreen(introRenderer, response.mem)
            is IntroViewModel.Response.ShowShareScreen -> showShareScreen(introRenderer)
            else -> {}
        }
    }

    /**
     * Re-enables the photo click mask and home buttons, and disables share buttons, so only the
     * home state's controls react.
     */
    private fun showHomeScreen(introRenderer: IntroRenderer, mem: Mem?) {
        introRenderer.bendWave(mem_view)
        conAnimator.animateToFirst(intro_root)
        click_mask.isClickable = true
        introButtonDisabler.disableShareScreenButtons()
        introButtonDisabler.enableHomeScreenButtons()

        showMem(mem)

    }



    private fun showMem(mem: Mem?) {

        // Returns null and does nothing when mem is null or its bubble model equals the one
        // already shown; in that case the earlier click listener stays in place.
        fun setMemImage(): Mem? {
            return mem
                    ?.takeIf {
                        it.bubbleModel != bubble.currentBubbleModel
                    }
                    ?.apply {
                        click_mask.onClick {
                            viewModel.onMemClicked(this)
                        }
                    }
                    ?.also {
                        val bubbleModel = it.bubbleModel
                        // Only the Hd size is shown; if the map has no Hd entry, the image is not
                        // updated but the bubble is still placed.
                        it.photo.sizes[PhotoSize.Hd]?.run {
                            showOnImageView(mem_view)
                        }
                        bubble.placeBubbleOnImage(mem_view, bubbleModel, it.photo)
                    }

        }

        setMemImage()

    }


    private fun showShareScreen(introRenderer: IntroRenderer) {
        introRenderer.straightWave(mem_view)
        conAnimator.animateToSecond(intro_root)
        click_mask.isClickable = false
        introButtonDisabler.enableShareScreenButtons()
        introButtonDisabler.disableHomeScreenButtons()
        // The listener is set again each time the share screen is shown, replacing the previous
        // one.
        intro_share_button.onClick {
            // With a 2000 px root, cutHeight is 0.76 × 2000 = 1520 and height is 480 px, which is
            // converted to dip before it is passed to toBitmap.
            val cutHeight =
                    (maxHeightPercent + addStraightWavePercent) * intro_root.height.toFloat()
            val height = intro_root.height - cutHeight
            val heightDip = px2dip(height.toInt())
            val viewBitmap = intro_root.toBitmap(heightDip)
            val imageUri = viewBitmap.saveToCache(this@IntroActivity, "pl.norririo.stratapp")
            shareImage(imageUri!!)
            FirebaseLogger.logEvent(FirebaseEvents.memShare)

        }
    }


    private fun startPlayGame() {
        startWithDefaultAnimation(Intent(this, MuseumActivity::class.java))
    }


    private fun startAboutApp() {
        val aboutIntent = Intent(this, AboutActivity::class.java)
        // logo_image is the shared element under the transition name "logo".
        val options = ActivityOptions.makeSceneTransitionAnimation(this, logo_image, "logo")
        startActivityWithSharedElement(aboutIntent, options)
    }

    private fun startUserAccount() {
        val accountIntent = Intent(this, UserDetailActivity::class.java)
        val options = ActivityOptions.makeSceneTransitionAnimation(this, logo_image, "logo")
        startActivityWithSharedElement(accountIntent, options)
    }

    private fun onViewReady(width: Int, height: Int) {

        // Built here rather than in onCreate because it needs the measured width and height; the
        // wave animates for 1400 ms with a spring interpolator.
        val introRenderer = IntroRenderer(
                maxHeightPerc = maxHeightPercent,
                addStraightWavePerc = addStraightWavePercent,
                height = height,
                width = width,
                waveAnimationInterpolator = SpringInterpolator(),
                waveAnimationDuration = 1400L)
        introRenderer.initializeWave(mem_view)


        // Observing only after the renderer exists keeps responses from arriving before there is
        // anything to draw with.
        viewModel.responseData.observe(this, Observer {
            onResponseDataArrived(it, introRenderer)
        })

        // Cancel is wired here rather than in setUpButtons; it only asks the view model, which
        // decides the next state.
        intro_cancel_button.onClick {
            viewModel.onShareCancelClick()
        }
    }

    private fun setUpButtons() {
        intro_account_button.onClick {
            viewModel.onAccountButtonClicked()
        }
        intro_about_button.onClick {
            viewModel.onAboutAppButtonClicked()
        }
        intro_play_time_button.onClick {
            viewModel.onPlayGameButtonClicked()
        }
    }


    /**
     * The animator moves between the inflated activity_intro constraints and those from
     * activity_intro_alt, using ChangeBounds with a 1100 ms spring.
     */
    private fun prepareConstraintAnimator() {
        val layoutFirst = ConstraintSet().apply {
            clone(intro_root)
        }
        val layoutSecond = ConstraintSet().apply {
            clone(this@IntroActivity, R.layout.activity_intro_alt)
        }
        conAnimator = ConstraintAnimator(layoutFirst, layoutSecond)
        ChangeBounds().let {
            it.duration = 1100L
            it.interpolator = SpringInterpolator()
            conAnimator.layoutTransition = it
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the normal back handling, finishAffinity also finishes the activities below this
        // one that share its task affinity.
        finishAffinity()
    }
}
