/*
 * Runs the scanning game screen, which shows a title over two lists of texts and sends both lists
 * to a view model that is shared with the activity for checking. The game arrives either through
 * start, which casts it to ScanningGame, or through the fragment arguments. Both paths set the
 * lateinit game, which the view model's lazy factory reads. After the view state is restored, the
 * lists are wired up and responseData is observed. Each response then shows a fresh pair of lists
 * with the done button, or it hides that button, shows the finish views, and adds one point or
 * takes one life.
 */
package pl.norririo.stratapp.games.gameTypes.scanning.view

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.ParentActivityDelegate
import pl.norririo.stratapp.base.fadeIn
import pl.norririo.stratapp.base.fadeOut
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.games.game.baseGame.BaseGameFragment
import pl.norririo.stratapp.games.gameBundle.getScanningGame
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType
import pl.norririo.stratapp.games.gameTypes.GameViewsRenderer
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningGame
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningText
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningViewModel
import pl.norririo.stratapp.games.gameTypes.scanning.view.list.ScanningRecyclerView
import pl.norririo.stratapp.games.playable.PlayableGame
import pl.norririo.stratapp.games.playable.PlayingListener
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.time.clock.ClockView
import pl.norririo.stratapp.view.BubbleView
import pl.norririo.stratapp.view.ExplanationButton

class ScanningGameFragment : BaseGameFragment(), PlayableGame {

    override val layoutId = R.layout.fragment_game_scanning

    override lateinit var game: ScanningGame

    private val playingListenerDelegate = ParentActivityDelegate<PlayingListener>()

    override val playingListener: PlayingListener by playingListenerDelegate

    override val clockView: ClockView by lazy { requireView().findViewById<ClockView>(R.id.scanning_clock) }

    override val type: GameType = GameType.Scanning

    // Shared with the activity so the game state survives fragment recreation
    override val viewModel: ScanningViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The parameters lambda reads game, so game must already be set the first time viewModel
        // is touched, or the lateinit access throws. Because the owner is the activity, an
        // existing instance is reused and the parameters are not used again.
        getSharedViewModel(
                owner = { ViewModelOwner.from(requireActivity(), requireActivity()) },
                parameters = { parametersOf(game) }
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        prepareLists()
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed.
        // The shared view model replays its current value when the observer is added again, which
        // redraws the restored screen.
        viewModel.responseData.observe(viewLifecycleOwner, ::onViewResponse)
        requireView().findViewById<Button>(R.id.scanning_done_button).onClick {
            // The items are read when the button is clicked, so the answer checked is what the
            // lists hold at that moment. The clock stops at the answer, so that it cannot run out
            // over it.
            onAnswerPicked()
            viewModel.checkAnswer(
                    requireView().findViewById<ScanningRecyclerView>(R.id.scanning_left_list).items,
                    requireView().findViewById<ScanningRecyclerView>(R.id.scanning_right_list).items
            )
        }
    }

    /**
     * The renderer is built once from the five views on first access, so the view must exist by
     * then.
     */
    override val gameViewsRenderer: GameViewsRenderer by lazy {
        GameViewsRenderer(
                requireView().findViewById<BubbleView>(R.id.scanning_bad_view),
                requireView().findViewById<BubbleView>(R.id.scanning_good_view),
                requireView().findViewById<ImageView>(R.id.game_finished_button),
                requireView().findViewById<ExplanationButton>(R.id.explanation_button),
                requireView().findViewById<View>(R.id.no_click_mask)
        )
    }

    /**
     * The getter looks the button up on each access instead of caching it as gameViewsRenderer
     * does.
     */
    override val gameFinishButton: View
        get() = requireView().findViewById<ImageView>(R.id.game_finished_button)

    override val explanationButton: ExplanationButton
        get() = requireView().findViewById<ExplanationButton>(R.id.explanation_button)

    override fun start(game: BaseGame) {
        super.start(game)
        // Any other BaseGame type ends up in the exception from getGameNotFoundException. Note
        // that game is assigned only after super.start has run.
        this.game = game as? ScanningGame ?: throw getGameNotFoundException()
        viewModel.initializeGame(game)
    }

    override fun initializeFromArguments(arguments: Bundle?) {
        // Missing arguments and arguments without a scanning game both reach the throw.
        arguments?.getScanningGame()?.let { game ->
            this.game = game
            // The second argument is true here, while start leaves it at its default.
            viewModel.initializeGame(this.game, true)
        } ?: throw getGameNotFoundException()
    }

    /**
     * Both lists get the same callback, so an edit in either list sends the current items of both
     * lists to onTextChanged together. The lists are looked up again inside the callback, at the
     * time of the edit.
     */
    private fun prepareLists() {
        requireView().findViewById<ScanningRecyclerView>(R.id.scanning_left_list).let { leftList ->
            leftList.initializeList(R.layout.row_scanning_left, viewLifecycleOwner) {
                viewModel.onTextChanged(
                        requireView().findViewById<ScanningRecyclerView>(R.id.scanning_left_list).items,
                        requireView().findViewById<ScanningRecyclerView>(R.id.scanning_right_list).items
                )
            }
            leftList.layoutManager = LinearLayoutManager(requireContext())
        }

        requireView().findViewById<ScanningRecyclerView>(R.id.scanning_right_list).let { rightList ->
            rightList.initializeList(R.layout.row_scanning_right, viewLifecycleOwner) {
                viewModel.onTextChanged(
                        requireView().findViewById<ScanningRecyclerView>(R.id.scanning_left_list).items,
                        requireView().findViewById<ScanningRecyclerView>(R.id.scanning_right_list).items
                )
            }
            rightList.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun onViewResponse(response: ScanningViewModel.Response?) {
        when (response) {
            is ScanningViewModel.Response.ShowPairs -> {
                showTitle(response.title)
                showPairs(response.leftTexts, response.rightTexts)
                hideGameFinishedButtons()
                // isPaused is passed through, so the renderer can tell a paused game from a
                // running one when it hides the result views.
                gameViewsRenderer.hideAnswerResultViews(isPaused)
            }

            ScanningViewModel.Response.GameFailed -> {
                showGameFinishedButtons()
                // A failed round costs exactly one life, and a passed round adds exactly one
                // point.
                removeLives(1)
                gameViewsRenderer.showBadAnswer()
                FirebaseLogger.logEvent(FirebaseEvents.gameFailed)
            }

            ScanningViewModel.Response.GamePassed -> {
                showGameFinishedButtons()
                addPoints(1)
                gameViewsRenderer.showGoodAnswer()
                FirebaseLogger.logEvent(FirebaseEvents.gameSuccess)
            }
            // Posted when the game finishes.
            null -> Unit
        }
    }

    private fun showTitle(title: String) {
        // The delayed transition on the root animates the layout change that the new title text
        // causes.
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.scanning_fragment_root))
        requireView().findViewById<TextView>(R.id.scanning_title).text = title
    }

    private fun showGameFinishedButtons() {
        requireView().findViewById<Button>(R.id.scanning_done_button).also {
            with(it) {
                fadeOut()
                // The button is made unclickable along with the fade-out, so a faded button cannot
                // send a second answer for a round that is already judged.
                isClickable = false
            }
        }
        gameViewsRenderer.showGameFinishedButtons()
    }

    private fun hideGameFinishedButtons() {
        requireView().findViewById<Button>(R.id.scanning_done_button).also {
            with(it) {
                // This reverses showGameFinishedButtons: the button becomes clickable first and
                // then fades in.
                isClickable = true
                fadeIn()
            }
        }
        gameViewsRenderer.hideGameFinishedButtons()
    }

    private fun showPairs(leftTexts: List<ScanningText>, rightTexts: List<ScanningText>) {
        // toMutableList hands each adapter a new list instance rather than the list held by the
        // response.
        requireView().findViewById<ScanningRecyclerView>(R.id.scanning_left_list).scanningAdapter.submitList(leftTexts.toMutableList())
        requireView().findViewById<ScanningRecyclerView>(R.id.scanning_right_list).scanningAdapter.submitList(rightTexts.toMutableList())
    }

    override fun tryAgainFromLostPoint() {
        super.tryAgainFromLostPoint()
        // Replaying through start initializes the view model again with the same game, and the new
        // ShowPairs response resets the lists and buttons.
        start(game)
    }
}
