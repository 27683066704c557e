/*
 * Shows the user ranking as an animated list inside the authenticated drawer-toolbar screen.
 * onCreate logs the screen and sets the window's enter animation. It then connects the
 * RecyclerView to a diffing adapter and builds a constraint animator. After that it starts
 * observing the view model, either at once or after the shared element enter transition ends. When
 * the ranking arrives, the bottom slide-out view is hidden first. Only after that does the layout
 * animate to its alternate constraints and the rows get submitted.
 */
package pl.norririo.stratapp.topScore

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import com.zenvora.slideview.SlideOutView
import com.zenvora.slideview.SlideOutViewState
import jp.wasabeef.recyclerview.animators.SlideInDownAnimator
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.DrawerToolbarAuthenticationActivity
import pl.norririo.stratapp.base.hasSharedAnimation
import pl.norririo.stratapp.base.setStateWithAction
import pl.norririo.stratapp.base.animation.ConstraintAnimator
import pl.norririo.stratapp.base.animation.DefaultAnimationConfigurator
import pl.norririo.stratapp.base.animation.OnTransitionAnimationEnd
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.stratapp.topScore.listComponents.TopScoreViewHolderManager
import pl.norririo.stratapp.topScore.model.TopScoreRowModel

class TopScoreActivity : DrawerToolbarAuthenticationActivity() {

    override val layoutId = R.layout.activity_top_score
    override val viewModel: TopScoreViewModel by viewModel()
    /**
     * Set in prepareConstraintAnimator during onCreate, before observing starts, so the Success
     * branch can use it.
     */
    private lateinit var conAnimator: ConstraintAnimator

    override fun onCreate(savedInstanceState: Bundle?) {

        FirebaseLogger.logScreen(FirebaseScreens.userRanking, this)

        DefaultAnimationConfigurator.setupEnterAnimation(window)

        super.onCreate(savedInstanceState)

        val manager = TopScoreViewHolderManager(layoutInflater)

        val adapter = DifferentialListAdapter<TopScoreRowModel>(manager)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        findViewById<RecyclerView>(R.id.list).scheduleLayoutAnimation()
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        // SlideInDownAnimator with a 300 ms add duration makes newly submitted rows slide down
        // into place.
        findViewById<RecyclerView>(R.id.list).itemAnimator = SlideInDownAnimator().apply {addDuration = 300}

        prepareConstraintAnimator()

        val transition = window.sharedElementEnterTransition

        // With a shared element transition, observing starts only after the transition ends
        if(savedInstanceState == null && intent.hasSharedAnimation()) transition.addListener(

            OnTransitionAnimationEnd(false) {
                startObserving()
                observeResponse(adapter)
            }

        ) else {
            startObserving()
            observeResponse(adapter)
        }

    }

    private fun prepareConstraintAnimator() {
        // The start state is the current activity_top_score layout and the end state comes from
        // activity_top_score_alt. ChangeBounds moves views between the two over 600 ms.
        val start = ConstraintSet().apply { clone(findViewById<ConstraintLayout>(R.id.top_score_root)) }
        val end = ConstraintSet().apply { clone(this@TopScoreActivity, R.layout.activity_top_score_alt) }

        conAnimator = ConstraintAnimator(start, end).apply {
            layoutTransition = ChangeBounds().apply {
                duration = 600
                interpolator = FastOutSlowInInterpolator()
            }
        }
    }

    private fun observeResponse(adapter: DifferentialListAdapter<TopScoreRowModel>) {
        viewModel.topScoreResponseData.observe(this) {

            // Loading, Failure and ServerError leave the screen unchanged; only Success changes
            // it.
            when (it) {
                is TopScoreViewModel.Response.Loading -> {

                }

                is TopScoreViewModel.Response.Success -> {
                    // The layout change and list submission run as the action passed along with
                    // the HIDDEN state, not straight away. The list is passed as a new mutable
                    // copy.
                    findViewById<SlideOutView>(R.id.bottom_view).setStateWithAction(SlideOutViewState.HIDDEN) {
                        conAnimator.animateToSecond(findViewById(R.id.top_score_root))
                        adapter.submitList(it.infoRowList.toMutableList())
                    }

                }

                is TopScoreViewModel.Response.Failure -> { }
                is TopScoreViewModel.Response.ServerError -> { }
            }


        }
    }
}
