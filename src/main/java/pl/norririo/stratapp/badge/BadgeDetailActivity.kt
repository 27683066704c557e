/*
 * Shows the badge passed in the launching Intent, then animates the layout from its inflated
 * constraints to an alternate set. It also lets the user share a screenshot of the result. On a
 * first launch with a shared-element animation, filling and animating wait until the enter
 * transition ends; otherwise they happen at once. Back runs the constraint animation in reverse
 * and finishes the activity only when it completes.
 */
package pl.norririo.stratapp.badge

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.EnglishActivity
import pl.norririo.stratapp.base.hasSharedAnimation
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.px2dip
import pl.norririo.stratapp.base.saveToCache
import pl.norririo.stratapp.base.shareImage
import pl.norririo.stratapp.base.toBitmap
import pl.norririo.stratapp.base.animation.ConstraintAnimator
import pl.norririo.stratapp.base.animation.DefaultAnimationConfigurator
import pl.norririo.stratapp.base.animation.OnTransitionAnimationEnd
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.stratapp.view.IconButton

class BadgeDetailActivity : EnglishActivity() {

    private lateinit var conAnimator: ConstraintAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        DefaultAnimationConfigurator.setupEnterAnimation(this.window)
        FirebaseLogger.logScreen(FirebaseScreens.badge, this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_detail)
        // This must follow setContentView, because the start set is cloned from the inflated root.
        prepareConstraintAnimator()
        val enterTransition = this.window.sharedElementEnterTransition
        // A recreated activity, or one opened without a shared animation, shows the detail
        // immediately instead of waiting on the enter transition.
        if (savedInstanceState == null && intent.hasSharedAnimation()) {
            enterTransition.addListener(OnTransitionAnimationEnd {
                showBadgeDetail()
            })
        } else {
            showBadgeDetail()
        }
    }

    private fun showBadgeDetail() {
        // A missing extra throws, so every caller must attach the badge with putBadgeExtra.
        val badge = intent?.badgeExtra ?: throw IllegalArgumentException("Badge wasn't found")
        badge.photo.getBiggestSize()?.showOnImageView(findViewById<ImageView>(R.id.badge_detail_photo))
        findViewById<TextView>(R.id.badge_detail_level_score).text =
            getString(R.string.badge_score, badge.totalScore, badge.levelMaxScore)
        findViewById<TextView>(R.id.badge_detail_level_name).text = getString(R.string.badge_title, badge.index)
        findViewById<TextView>(R.id.badge_detail_level_percentage).text =
            getString(R.string.badge_percent, badge.scorePercentage)
        findViewById<TextView>(R.id.badge_detail_level_time).text = badge.totalTime.toHoursStringRepresentation()
        // The constraint animation starts only after all texts and the photo are set, so the views
        // carry their content as they move.
        conAnimator.animateToSecond(findViewById<ConstraintLayout>(R.id.badge_detail_root))
        // The share button is wired only once the detail is filled, so the screenshot never
        // captures empty views.
        prepareShare()
    }

    private fun prepareShare() {
        findViewById<IconButton>(R.id.badge_share_button).onClick {
            // The root gets a drawable background only for the capture and is set back to
            // transparent afterwards, so the shared image is not see-through.
            findViewById<ConstraintLayout>(R.id.badge_detail_root).setBackgroundResource(R.drawable.background)
            val imageUri = findViewById<ConstraintLayout>(R.id.badge_detail_root).toBitmap(
                px2dip(findViewById<IconButton>(R.id.badge_share_button).height) + 8
            ).saveToCache(this, "pl.norririo.stratapp")
            // This throws if saveToCache returned no URI.
            shareImage(imageUri!!)
            findViewById<ConstraintLayout>(R.id.badge_detail_root).setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun prepareConstraintAnimator() {
        // The start set is copied from the current layout and the end set from the alternate
        // layout. animateToSecond moves from start to end, and animateToFirst moves back.
        val startConstraintSet = ConstraintSet()
        val endConstraintSet = ConstraintSet()
        startConstraintSet.clone(findViewById<ConstraintLayout>(R.id.badge_detail_root))
        endConstraintSet.clone(this, R.layout.activity_badge_detail_alt)
        conAnimator = ConstraintAnimator(startConstraintSet, endConstraintSet)
        conAnimator.layoutTransition = ChangeBounds().apply {
            // The transition lasts 600 ms with ease-out/ease-in easing, in both directions.
            duration = 600L
            interpolator = FastOutSlowInInterpolator()
        }
    }

    override fun onBackPressed() {
        // The real back action is deferred into the end callback, so the activity closes only
        // after the reverse animation has played.
        conAnimator.animateToFirst(
            findViewById<ConstraintLayout>(R.id.badge_detail_root),
            OnTransitionAnimationEnd(true) { super.onBackPressed() }
        )
    }
}
