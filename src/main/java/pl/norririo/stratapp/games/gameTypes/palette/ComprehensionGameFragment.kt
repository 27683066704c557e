/*
 * Runs the comprehension game screen. It gets the game from the fragment arguments or from start,
 * hands it to a shared view model, and draws each response that model posts. ShowColoredSentences
 * sets the title and loads the colored sentences into a WebView. Tapping the palette view stops
 * the clock and sends the sentence index back to the model, which answers with GamePassed or
 * GameFailed. Those show the finish buttons, add a point or take a life, and log an analytics
 * event. The game field must be set before the view model is first read, since the model is built
 * from it.
 */
package pl.norririo.stratapp.games.gameTypes.palette

import android.graphics.Color
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf

import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.ParentActivityDelegate
import pl.norririo.stratapp.base.loadDataWithBaseURL
import pl.norririo.stratapp.games.game.baseGame.BaseGameFragment
import pl.norririo.stratapp.games.gameBundle.getComprehensionGame
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType
import pl.norririo.stratapp.games.gameTypes.GameViewsRenderer
import pl.norririo.stratapp.games.playable.PlayableGame
import pl.norririo.stratapp.games.playable.PlayingListener
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.time.clock.ClockView
import pl.norririo.stratapp.view.ExplanationButton
import pl.norririo.stratapp.view.PaintMessageView
import pl.norririo.stratapp.view.PaletteView

/**
 * Fragment for [ComprehensionGame]
 *
 * @see BaseGameFragment
 */
class ComprehensionGameFragment : BaseGameFragment(), PlayableGame {

    override val playingListener by ParentActivityDelegate<PlayingListener>()

    override lateinit var game: ComprehensionGame

    /**
     * Path to assets directory where web resources have to be put. It is needed to properly load style sheet, fonts
     * and images in HTML string loaded into WebView.
     */
    private val assetsPath = "file:///android_asset/"

    override val clockView by lazy { requireView().findViewById<ClockView>(R.id.comprehension_clock) }

    /**
     * The first read resolves the model with the current game, so game must already be assigned or
     * the lateinit read throws. Changing game later does not rebuild it, so start and
     * initializeFromArguments call initializeGame.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<ComprehensionViewModel> {
            parametersOf(game)
        }
    }

    override val layoutId = R.layout.fragment_game_comprehension

    override val gameFinishButton: View
        get() = requireView().findViewById(R.id.game_finished_button)

    override val explanationButton: ExplanationButton
        get() = requireView().findViewById(R.id.explanation_button)

    override val gameViewsRenderer by lazy {
        GameViewsRenderer(
            requireView().findViewById<PaintMessageView>(R.id.comprehension_bad_view),
            requireView().findViewById<PaintMessageView>(R.id.comprehension_good_view),
            requireView().findViewById(R.id.game_finished_button),
            requireView().findViewById(R.id.explanation_button),
            requireView().findViewById(R.id.no_click_mask)
        )
    }

    override val type = GameType.Comprehension

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The generated HTML gives its body a transparent background, so clearing the WebView's
        // own background lets the screen behind show through.
        requireView().findViewById<WebView>(R.id.comprehension_web_view)
            .setBackgroundColor(Color.TRANSPARENT)
        // Tying the observer to viewLifecycleOwner drops it when the view is destroyed, so a
        // recreated view registers exactly one observer.
        viewModel.responseData.observe(viewLifecycleOwner, ::onViewResponse)
    }

    override fun initializeFromArguments(arguments: Bundle?) {
        // Missing arguments and a bundle with no game both fall through to the throw.
        arguments?.getComprehensionGame()?.also {
            game = it
            viewModel.initializeGame(game, true)
        } ?: throw getGameNotFoundException()
    }

    /**
     * Renders view by the given [ComprehensionViewModel.Response]
     *
     * @see GameViewsRenderer
     */
    private fun onViewResponse(response: ComprehensionViewModel.Response?) {
        when (response) {
            is ComprehensionViewModel.Response.ShowColoredSentences -> {
                // A new round, such as one started by tryAgainFromLostPoint, must clear the result
                // views and finish buttons left by the previous answer.
                gameViewsRenderer.hideAnswerResultViews(isPaused)
                gameViewsRenderer.hideGameFinishedButtons()
                // Starting the transition before the title and text change animates the layout
                // change they cause.
                TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.comprehension_fragment_root))
                showTitle(response.title)
                renderSentences(response.paletteViewData)
            }
            ComprehensionViewModel.Response.GamePassed -> {
                gameViewsRenderer.showGameFinishedButtons()
                addPoints(1)
                gameViewsRenderer.showGoodAnswer()
                FirebaseLogger.logEvent(FirebaseEvents.gameSuccess)
            }
            ComprehensionViewModel.Response.GameFailed -> {
                gameViewsRenderer.showGameFinishedButtons()
                removeLives(1)
                gameViewsRenderer.showBadAnswer()
                FirebaseLogger.logEvent(FirebaseEvents.gameFailed)
            }
            // Posted when the game finishes.
            null -> Unit
        }
    }

    private fun showTitle(title: String) {
        requireView().findViewById<TextView>(R.id.comprehension_title).text = title
    }

    /**
     * Renders [PaletteView]
     */
    private fun renderSentences(paletteViewData: PaletteViewData) {
        // With the assets folder as base URL, the relative font url in the generated style sheet
        // resolves to a file in the app's assets.
        requireView().findViewById<WebView>(R.id.comprehension_web_view).loadDataWithBaseURL(assetsPath, paletteViewData.html)

        requireView().findViewById<PaletteView>(R.id.comprehension_palette_view)
            .setUpClickListener {
                // The clock stops at the answer, so that it cannot run out over it.
                onAnswerPicked()
                // The view model compares this index with the game's correctSentences to choose
                // GamePassed or GameFailed.
                viewModel.checkAnswer(it)
            }
    }

    override fun start(game: BaseGame) {
        super.start(game)
        // The cast throws if another game type is passed, and the field is set before
        // initializeGame so later reads see the new game.
        this.game = game as ComprehensionGame
        viewModel.initializeGame(game)
    }

    override fun tryAgainFromLostPoint() {
        super.tryAgainFromLostPoint()
        // Replays the same game from the start, with a fresh sentence render from the view model.
        start(game)
    }
}
