/*
 * Shows the museum screen: a horizontal, start-snapping list of game stages, with two side panels
 * ("wings") that hold stage text and follow the edges of the first Access stage. MuseumViewModel
 * responses drive the screen. Loading shows the progress indicator, ShowStages fills the list,
 * records accessPosition and scrolls to the first index, and ShowErrorDescription opens a retry
 * dialog. The scroll listener from prepareList reads accessPosition on every scroll. It also
 * passes scroll-state changes to a one-shot listScrollingListener, which setCurrentIndex installs
 * to place and fade in the wings once its own scroll settles.
 */
package pl.norririo.stratapp.museum

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.slideview.SlideOutView
import com.zenvora.slideview.SlideOutViewState
import com.wang.avi.AVLoadingIndicatorView
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.AutenticationView
import pl.norririo.stratapp.autentication.DrawerToolbarAuthenticationActivity
import pl.norririo.stratapp.base.fadeIn
import pl.norririo.stratapp.base.setHtml
import pl.norririo.stratapp.dialog.DialogClickListener
import pl.norririo.stratapp.dialog.DialogDescription
import pl.norririo.stratapp.dialog.DialogResources
import pl.norririo.stratapp.dialog.DialogType
import pl.norririo.stratapp.dialog.DialogView
import pl.norririo.stratapp.gameStage.type.GameStageType
import pl.norririo.stratapp.museum.dialog.GameLevelFinishedView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import pl.norririo.stratapp.museum.list.MuseumDiffCallback
import pl.norririo.stratapp.museum.list.MuseumViewHolderManager
import pl.norririo.stratapp.museum.model.MuseumItem
import pl.norririo.stratapp.museum.model.Side
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

class MuseumActivity : DrawerToolbarAuthenticationActivity(), AutenticationView {

    /**
     * Resolved through Koin's viewModel delegate, so the instance is tied to this activity's
     * ViewModel store rather than created on each access.
     */
    override val viewModel by viewModel<MuseumViewModel>()
    override val layoutId = R.layout.activity_museum
    /**
     * Built on first use. Its two callbacks open alertDialog with a close-only message, one when
     * the ticket booth was already played today and one when a game is still locked.
     */
    private val viewHolderManager by lazy {
        MuseumViewHolderManager(this, ticketBoothPlayedToday = {
            alertDialog.show(prepareAlertDescription(getString(R.string.msg_ticket_booth_once_a_day)))
        }, gameLocked = {
            alertDialog.show(prepareAlertDescription(getString(R.string.msg_play_previous_to_unlock)))
        })
    }
    /**
     * Filled by loadGameStages. MuseumDiffCallback decides which rows changed between submitted
     * lists, and viewHolderManager builds the rows.
     */
    private val adapter by lazy {
        DifferentialListAdapter(
            viewHolderManager,
            diffUtilCallback = MuseumDiffCallback()
        )
    }
    /**
     * Information dialog used by the view holder callbacks. Both click handlers are empty, so a
     * click changes nothing in this activity.
     */
    internal val alertDialog by lazy {
        DialogView(
            findViewById<ConstraintLayout>(R.id.museum_root),
            object : DialogClickListener {
                override fun onPositive(dialogType: DialogType) {
                }

                override fun onNegative(dialogType: DialogType) {
                }
            }
        )
    }
    /**
     * Error dialog for ShowErrorDescription responses: the negative button closes the activity and
     * the positive one asks the view model to load again.
     */
    private val dialogView by lazy {
        DialogView(
            findViewById<ConstraintLayout>(R.id.museum_root),
            object : DialogClickListener {
                override fun onNegative(dialogType: DialogType) {
                    finish()
                }

                override fun onPositive(dialogType: DialogType) {
                    viewModel.tryAgain()
                }
            }
        )
    }
    /**
     * Shown for ShowDialog view effects; its click handlers do nothing here.
     */
    private val dialogGameLevelFinished by lazy {
        GameLevelFinishedView(
            findViewById<ConstraintLayout>(R.id.museum_root),
            object : DialogClickListener {
                override fun onNegative(dialogType: DialogType) {
                }

                override fun onPositive(dialogType: DialogType) {
                }
            }
        )
    }
    /**
     * Index of the first Access stage in the last submitted list, or NO_POSITION; the scroll
     * listener moves the wings against this row.
     */
    var accessPosition: Int = RecyclerView.NO_POSITION

    /**
     * This shows a single close button.
     */
    internal fun prepareAlertDescription(text: String): DialogDescription {
        return DialogDescription(
            DialogType.Paused,
            text,
            null,
            DialogResources.medusaFailedPhoto,
            false,
            App.stringProvider(R.string.close),
            hideNegativeButton = true
        )
    }

    /**
     * One-shot callback for scroll-state changes. It receives true while the list is dragging or
     * settling and false once idle, and it is null when nothing waits for a scroll to end.
     */
    private var listScrollingListener: ((isMoving: Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseLogger.logScreen(FirebaseScreens.museum, this)
        toolbarController.setTitle(getString(R.string.museum))
        startObserving()
        prepareList()
    }

    override fun onStart() {
        super.onStart()
        // Hides a soft keyboard left open by a focused view; nothing happens when no view has
        // focus or it has no window token.
        currentFocus?.windowToken?.let { token ->
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(token, 0)
        }
    }

    private fun prepareList() {
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        findViewById<RecyclerView>(R.id.museum_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.museum_list).adapter = adapter
        // After a drag or fling, snaps the nearest item's start edge to the list's start.
        GravitySnapHelper(Gravity.START).attachToRecyclerView(findViewById<RecyclerView>(R.id.museum_list))
        findViewById<RecyclerView>(R.id.museum_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any state other than IDLE, that is dragging or settling, counts as moving.
                listScrollingListener?.invoke(newState != RecyclerView.SCROLL_STATE_IDLE)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // accessPosition is -1 (RecyclerView.NO_POSITION) when no item has type Access, so
                // there is no stage to track the wings against.
                if (accessPosition == RecyclerView.NO_POSITION) return
                // Move the side wings along with the edges of the first accessible stage
                val holder = recyclerView.findViewHolderForAdapterPosition(accessPosition)
                // If the Access row is not laid out, its holder is null and the rect stays
                // 0,0,0,0, so only the visibleIndex branches below can move the wings.
                val rect = Rect()
                holder?.itemView?.getGlobalVisibleRect(rect)
                // Consulted only when the Access row's edge is not on screen, to tell whether the
                // row lies before or after the visible items.
                val visibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
                // The left wing follows the row's left edge while the wing still fits inside the
                // root: with root 1080, wing 200 and left 300, 500 < 1080, so x becomes 300.
                // Otherwise, when the first fully visible item precedes the Access row, the wing
                // slides in 50 ms to the root's right edge, x 880.
                if (rect.left > 0) {
                    if (findViewById<FrameLayout>(R.id.left_wing).width + rect.left < findViewById<ConstraintLayout>(R.id.museum_root).width)
                        findViewById<FrameLayout>(R.id.left_wing).x = rect.left.toFloat()
                } else if (visibleIndex < accessPosition && visibleIndex != RecyclerView.NO_POSITION) {
                    findViewById<FrameLayout>(R.id.left_wing).animate()
                        .setInterpolator(LinearInterpolator())
                        .setDuration(50)
                        .x(findViewById<ConstraintLayout>(R.id.museum_root).width.toFloat() - findViewById<FrameLayout>(R.id.left_wing).width)
                        .start()
                }
                // Setting translationX replaces the x just set, since x is left plus translationX.
                // With rect.right 900 this gives -(1080 - 900 + 880) = -1060. A right of 0 means
                // no visible rect, so the step is skipped.
                if (rect.right < findViewById<ConstraintLayout>(R.id.museum_root).width && rect.right != 0)
                    findViewById<FrameLayout>(R.id.left_wing).translationX =
                        (-1 * (findViewById<ConstraintLayout>(R.id.museum_root).width - rect.right + (findViewById<ConstraintLayout>(R.id.museum_root).width - findViewById<FrameLayout>(R.id.left_wing).width))).toFloat()
                // The right wing aligns its right edge with the row's right edge when that edge
                // exceeds the wing width: right 900 gives x 700. With no visible right edge and
                // the Access row before the first fully visible item, the wing slides in 50 ms to
                // x 0.
                if (rect.right > 0) {
                    if (rect.right > findViewById<FrameLayout>(R.id.right_wing).width)
                        findViewById<FrameLayout>(R.id.right_wing).x =
                            rect.right.toFloat() - findViewById<FrameLayout>(R.id.right_wing).width
                } else if (visibleIndex > accessPosition && visibleIndex != RecyclerView.NO_POSITION) {
                    findViewById<FrameLayout>(R.id.right_wing).animate()
                        .setInterpolator(LinearInterpolator())
                        .setDuration(50)
                        .x(0f)
                        .start()
                }
                // As above, this translationX replaces the x just set for the right wing: left 300
                // gives 300 + 1080 - 200 = 1180.
                if (rect.left > 0) {
                    findViewById<FrameLayout>(R.id.right_wing).translationX =
                        (rect.left + findViewById<ConstraintLayout>(R.id.museum_root).width - findViewById<FrameLayout>(R.id.right_wing).width).toFloat()
                }
            }
        })
    }

    /**
     * Adds both view-model streams to what the base class observes. View effects other than
     * ShowDialog are ignored.
     */
    override fun startObserving() {
        super.startObserving()
        viewModel.responseData.observe(this, Observer(::onNewResponse))
        viewModel.viewEffectData.observe(this) { effect ->
            when (effect) {
                is MuseumViewModel.ViewEffectData.ShowDialog -> dialogGameLevelFinished.show(effect.dialogDescription)
                else -> {
                }
            }
        }
    }

    private fun onNewResponse(response: MuseumViewModel.Response) {
        // The bottom view is hidden 100 ms after every response but Loading, whose hide would
        // close the login panel that a 401 answered within that time has just opened.
        if (response != MuseumViewModel.Response.Loading) findViewById<SlideOutView>(R.id.bottom_view).postDelayed({
            findViewById<SlideOutView>(R.id.bottom_view).setNewState(SlideOutViewState.HIDDEN)
        }, 100)
        // Loading only shows the progress indicator. The other two responses hide it before
        // filling the list or opening the error dialog.
        when (response) {
            is MuseumViewModel.Response.ShowStages -> {
                findViewById<AVLoadingIndicatorView>(R.id.progress).visibility = View.GONE
                // The items are submitted and accessPosition is set here, before setCurrentIndex
                // starts the scroll whose onScrolled calls read accessPosition.
                loadGameStages(response.museumItems)
                setCurrentIndex(response.firstIndex, response.museumItems)
                showStageNames(
                    leftStageInfo = response.leftStageInfo,
                    rightStageInfo = response.rightStageInfo
                )
            }
            is MuseumViewModel.Response.ShowErrorDescription -> {
                findViewById<AVLoadingIndicatorView>(R.id.progress).visibility = View.GONE
                dialogView.show(response.dialogDescription)
            }
            MuseumViewModel.Response.Loading -> {
                findViewById<AVLoadingIndicatorView>(R.id.progress).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the wing labels, rendering each string as HTML through the setHtml extension.
     */
    private fun showStageNames(leftStageInfo: String, rightStageInfo: String) {
        findViewById<TextView>(R.id.left_wing_text).setHtml(leftStageInfo)
        findViewById<TextView>(R.id.right_wing_text).setHtml(rightStageInfo)

    }

    /**
     * Replaces the list content with a new mutable copy of the items and records where the first
     * Access stage sits.
     */
    private fun loadGameStages(museumItems: List<MuseumItem>) {
        adapter.submitList(
            museumItems.toMutableList()
        )
        accessPosition =
            museumItems.indexOfFirst { it.type == GameStageType.Access }
    }

    /**
     * Posts to the root so the work runs in a later main-thread pass, then installs a listener and
     * smooth-scrolls to currentIndex, which must be a valid index into museumItems. When the
     * scroll settles, the wing on the current stage's side slides to its screen edge and the other
     * wing is shifted relative to the row's right edge.
     */
    private fun setCurrentIndex(
        currentIndex: Int,
        museumItems: List<MuseumItem>
    ) {
        findViewById<ConstraintLayout>(R.id.museum_root).post {
            // Once the scroll to the current stage settles, place the wings and show them
            listScrollingListener = { isScrolling ->
                if (!isScrolling) {
                    val holder =
                        findViewById<RecyclerView>(R.id.museum_list).findViewHolderForAdapterPosition(currentIndex)
                    val rect = Rect()
                    holder?.itemView?.getGlobalVisibleRect(rect)
                    // Example with root 1080, wing 200 and row right 900. For LEFT, the left wing
                    // slides to x 880 and the right wing's x becomes -(900 - 200) = -700. For
                    // RIGHT, the right wing slides to x 0 and the left wing's translationX becomes
                    // 1080 - 900 + 880 = 1060. Any other side leaves both positions as they are.
                    when (museumItems[currentIndex].side) {
                        Side.LEFT -> {
                            findViewById<FrameLayout>(R.id.left_wing).animate()
                                .setInterpolator(LinearInterpolator())
                                .setDuration(50)
                                .x(findViewById<ConstraintLayout>(R.id.museum_root).width.toFloat() - findViewById<FrameLayout>(R.id.left_wing).width)
                                .start()
                            findViewById<FrameLayout>(R.id.right_wing).x =
                                -1 * (rect.right.toFloat() - findViewById<FrameLayout>(R.id.right_wing).width)
                        }
                        Side.RIGHT -> {
                            findViewById<FrameLayout>(R.id.right_wing).animate()
                                .setInterpolator(LinearInterpolator())
                                .setDuration(50)
                                .x(0f)
                                .start()
                            findViewById<FrameLayout>(R.id.left_wing).translationX =
                                (findViewById<ConstraintLayout>(R.id.museum_root).width - rect.right + (findViewById<ConstraintLayout>(R.id.museum_root).width - findViewById<FrameLayout>(R.id.left_wing).width)).toFloat()
                        }
                        else -> {
                        }
                    }
                    // Both wings fade in only after the first idle state, so they appear at the
                    // positions just set.
                    findViewById<FrameLayout>(R.id.left_wing).fadeIn()
                    findViewById<FrameLayout>(R.id.right_wing).fadeIn()
                    // Clearing the listener makes this placement one-shot; later scroll stops
                    // leave the wings to onScrolled.
                    listScrollingListener = null
                }
            }
            // The state changes of this scroll reach listScrollingListener through the scroll
            // listener added in prepareList.
            findViewById<RecyclerView>(R.id.museum_list).smoothScrollToPosition(
                currentIndex
            )
        }
    }
}
