/*
 * Shows the signed-in user's account: a welcome line, a ticket result, a game summary and a
 * two-column badge grid. In onCreate it builds two constraint sets and wires up the list and the
 * buttons before it starts observing the view model. When the intent carries a shared-element
 * animation on first creation, observing waits until that enter transition ends. Each
 * ShowUserScreen response hides the bottom slide-out view if needed, fills the views, then
 * animates the root to the second constraint set. Closing the screen animates back to the first
 * set and suspends until that animation finishes.
 */
package pl.norririo.stratapp.userAccount.userDetail

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.slideview.SlideOutView
import com.zenvora.slideview.SlideOutViewState
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.AutenticationView
import pl.norririo.stratapp.autentication.DrawerToolbarAuthenticationActivity
import pl.norririo.stratapp.badge.Badge
import pl.norririo.stratapp.badge.BadgeDetailActivity
import pl.norririo.stratapp.badge.putBadgeExtra
import pl.norririo.stratapp.base.compatColor
import pl.norririo.stratapp.base.hasSharedAnimation
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.startActivityWithSharedElement
import pl.norririo.stratapp.base.toast
import pl.norririo.stratapp.base.animation.ConstraintAnimator
import pl.norririo.stratapp.base.animation.DefaultAnimationConfigurator
import pl.norririo.stratapp.base.animation.OnTransitionAnimationEnd
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.stratapp.topScore.TopScoreActivity
import pl.norririo.stratapp.user.models.TicketBoothResult
import pl.norririo.stratapp.user.models.UserInfo
import pl.norririo.stratapp.userAccount.editUser.EditUserActivity
import pl.norririo.stratapp.userAccount.userDetail.UserDetailViewModel.Response
import pl.norririo.stratapp.userAccount.userDetail.badgeList.BadgeViewHolderManager
import pl.norririo.stratapp.view.YourGameView

class UserDetailActivity : DrawerToolbarAuthenticationActivity(), AutenticationView {

    override val viewModel: UserDetailViewModel by viewModel()
    override val layoutId: Int = R.layout.activity_user_account

    /**
     * Holds the root's initial constraints and those of the alternate layout. It is assigned in
     * prepareLayoutAnimations, which must run before showDetail or doOnScreenClose, or the
     * lateinit access throws.
     */
    private lateinit var constraintAnimator: ConstraintAnimator
    /**
     * Created in prepareList. prepareButtons registers a click listener on it, so prepareList has
     * to be called first.
     */
    private lateinit var badgesAdapter: DifferentialListAdapter<Badge>

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseLogger.logScreen(FirebaseScreens.profileView, this)
        DefaultAnimationConfigurator.setupEnterAnimationFromIntro(window)
        super.onCreate(savedInstanceState)
        toolbarController.setTitle(getString(R.string.account))
        // Runs after super.onCreate so the cloned first set matches the root before any animation
        // has changed it.
        prepareLayoutAnimations()
        prepareList()
        prepareButtons()
        val transition = window.sharedElementEnterTransition
        // On first creation with a shared-element intent, responses are not observed until the
        // enter transition ends. After recreation, or when the intent has no shared element,
        // observing starts at once.
        if (savedInstanceState == null) {
            if (intent.hasSharedAnimation()) {
                transition.addListener(OnTransitionAnimationEnd { startObserving() })
            } else {
                startObserving()
            }
        } else {
            startObserving()
        }
        findViewById<Button>(R.id.user_edit_data_button).onClick {
            startWithDefaultAnimation(Intent(this, EditUserActivity::class.java))
        }
    }

    // Suspends until the layout has animated back to its initial constraints.
    override suspend fun doOnScreenClose() = suspendCoroutine<Unit> { cont ->
        constraintAnimator.animateToFirst(findViewById<ConstraintLayout>(R.id.user_account_root), OnTransitionAnimationEnd(true, {
            cont.resume(Unit)
        }))
    }

    override fun onStart() {
        super.onStart()
        // The reload runs on every start, so returning from EditUserActivity requests current data
        // again.
        viewModel.reloadUserInfo()
    }

    private fun prepareList() {
        val viewHolderManager = BadgeViewHolderManager(layoutInflater)
        badgesAdapter = DifferentialListAdapter(viewHolderManager)
        findViewById<RecyclerView>(R.id.user_badges_list).apply {
            // Two badges per row.
            layoutManager = GridLayoutManager(this@UserDetailActivity, 2)
            adapter = badgesAdapter
        }
    }

    override fun startObserving() {
        super.startObserving()
        // The observer is tied to this activity's lifecycle. Responses go through onNewResponse.
        viewModel.responseData.observe(this, { onNewResponse(it) })
    }

    private fun prepareButtons() {
        findViewById<Button>(R.id.user_logout_button).onClick {
            viewModel.logout()
        }
        findViewById<Button>(R.id.user_top_score_button).onClick {
            val intent = Intent(this, TopScoreActivity::class.java)
            // The logo image is shared under the "logo" transition name. The badge click below
            // uses the same name.
            val activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, findViewById<ImageView>(R.id.logo_image), "logo")
            startActivityWithSharedElement(intent, activityOptions)
        }
        badgesAdapter.setOnViewClicked { _, _, item ->
            val intent = Intent(this, BadgeDetailActivity::class.java)
            // The clicked badge travels to BadgeDetailActivity as an intent extra.
            val badgeIntent = intent.putBadgeExtra(item)
            val activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, findViewById<ImageView>(R.id.logo_image), "logo")
            startActivityWithSharedElement(badgeIntent, activityOptions)
        }
    }

    private fun onNewResponse(response: Response) {
        when (response) {
            is Response.ShowUserScreen -> showUserScreen(response.userInfo)
            is Response.ShowErrorText -> if (!response.consumed) {
                showError(response.errorMessage)
                response.consumed = true
            }
        }
    }

    private fun showError(errorMessage: String) = toast(errorMessage)

    private fun showUserScreen(userInfo: UserInfo) {
        // If the bottom view is already hidden, the detail appears immediately. Otherwise the view
        // is told to hide, and the detail is shown only once its animation reports the HIDDEN
        // state.
        if (findViewById<SlideOutView>(R.id.bottom_view).currentState == SlideOutViewState.HIDDEN) {
            showDetail(userInfo)
            return
        }
        findViewById<SlideOutView>(R.id.bottom_view).setNewState(SlideOutViewState.HIDDEN)
        findViewById<SlideOutView>(R.id.bottom_view).addOnStateAnimationFinishedListener { _, newState ->
            if (newState == SlideOutViewState.HIDDEN) {
                showDetail(userInfo)
            }
        }
    }

    private fun showDetail(userInfo: UserInfo) {
        fillUpScreenWithData(userInfo)
        showBadges(userInfo.badges)
        // Moves the root from the first constraint set to the second. doOnScreenClose later
        // reverses this.
        constraintAnimator.animateToSecond(findViewById<ConstraintLayout>(R.id.user_account_root))
    }

    fun showBadges(badges: List<Badge>) {
        // toMutableList gives the adapter a new list instance each time, rather than the list held
        // by UserInfo.
        badgesAdapter.submitList(badges.toMutableList())
    }

    private fun fillUpScreenWithData(userInfo: UserInfo) = with(userInfo) {
        // When no ticket result is present, the text of an empty result is shown instead.
        findViewById<TextView>(R.id.user_ticket_value).text = (ticketBoothResult ?: TicketBoothResult.createEmpty()).toString()
        findViewById<YourGameView>(R.id.user_your_game).render(this)
        // The welcome line uses the username when firstName is null.
        createWelcomeText(firstName ?: username)
    }

    private fun createWelcomeText(firstName: String) {
        val welcomeLabel = getString(R.string.welcome)
        val fullText = SpannableString("$welcomeLabel $firstName")
        val colorSpan =
            ForegroundColorSpan(compatColor(R.color.colorAccent))
        // The span runs from the end of the label to the end of the text. For example, a
        // 7-character label and a 4-character name give a 12-character string, so indices 7 to 11
        // (the space plus the name) are accent-coloured. The flags argument is 0.
        fullText.setSpan(
            colorSpan,
            welcomeLabel.length,
            fullText.length,
            0
        )
        findViewById<TextView>(R.id.user_welcome_label).text = fullText
    }

    private fun prepareLayoutAnimations() {
        val firstConstraintSet = ConstraintSet().apply {
            clone(findViewById<ConstraintLayout>(R.id.user_account_root))
        }
        val secondConstraintSet = ConstraintSet().apply {
            // The second set is read from the activity_user_account_alt layout resource, not from
            // the live view tree.
            clone(this@UserDetailActivity, R.layout.activity_user_account_alt)
        }
        constraintAnimator = ConstraintAnimator(firstConstraintSet, secondConstraintSet)
    }
}
