/*
 * Runs a two-choice sentence game: the game comes from the fragment arguments or from start, and
 * is handed to a view model shared with the activity. Tapping one of the two options reports its
 * index to the view model through checkAnswer. The view model's answers arrive on responseData,
 * and onViewResponse turns each one into screen changes. ShowSentence fills and animates the
 * sentence card, GameFailed shows the bad result and takes a life, and GamePassed shows the good
 * result and adds a point. The game must be assigned before the view model is first read, because
 * the view model is built from it.
 */
package pl.norririo.stratapp.games.gameTypes.sentence.view

import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.ParentActivityDelegate
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.games.game.baseGame.BaseGameFragment
import pl.norririo.stratapp.games.gameBundle.getSentenceGame
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType
import pl.norririo.stratapp.games.gameTypes.GameViewsRenderer
import pl.norririo.stratapp.games.gameTypes.sentence.Sentence
import pl.norririo.stratapp.games.gameTypes.sentence.SentenceGame
import pl.norririo.stratapp.games.gameTypes.sentence.SentenceViewModel
import pl.norririo.stratapp.games.playable.PlayableGame
import pl.norririo.stratapp.games.playable.PlayingListener
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.time.clock.ClockView
import pl.norririo.stratapp.view.ExplanationButton

class SentenceGameFragment() : BaseGameFragment(), PlayableGame {

    override val playingListener: PlayingListener by ParentActivityDelegate<PlayingListener>()
    override lateinit var game: SentenceGame

    /**
     * Needs a created view; the lookup runs on first access and its result is then kept.
     */
    override val clockView: ClockView by lazy { view!!.findViewById<ClockView>(R.id.sentence_clock) }
    override val type = GameType.Sentence
    override val layoutId: Int = R.layout.fragment_game_sentence
    /**
     * Scoped to the activity, and the game parameter is used only when the view model is first
     * created. Reading this before game is assigned makes the lateinit throw.
     */
    override val viewModel: SentenceViewModel by sharedViewModel<SentenceViewModel> { parametersOf(game) }
    override val gameViewsRenderer: GameViewsRenderer by lazy {
        GameViewsRenderer(
                view!!.findViewById<TextView>(R.id.sentence_bad_view),
                view!!.findViewById<TextView>(R.id.sentence_good_view),
                view!!.findViewById<ImageView>(R.id.game_finished_button),
                view!!.findViewById<ExplanationButton>(R.id.explanation_button),
                view!!.findViewById(R.id.no_click_mask)
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observing with viewLifecycleOwner ties the subscription to the view, so it stops when
        // the view is destroyed.
        viewModel.responseData.observe(viewLifecycleOwner, Observer(::onViewResponse))
    }

    /**
     * Unlike the lazy properties, these getters search the current view again on every access.
     */
    override val gameFinishButton: View get() = view!!.findViewById<ImageView>(R.id.game_finished_button)
    override val explanationButton: ExplanationButton get() = view!!.findViewById(R.id.explanation_button)

    /**
     * Throws the game-not-found exception when the arguments are null or hold no sentence game.
     */
    override fun initializeFromArguments(arguments: Bundle?) {
        val sentenceGame = arguments?.getSentenceGame()
                ?: throw getGameNotFoundException()
        // Must come before the next line, whose viewModel access creates the view model with this
        // game.
        game = sentenceGame
        viewModel.initializeGame(game, true)
    }

    private fun onViewResponse(response: SentenceViewModel.Response) {
        when (response) {
            is SentenceViewModel.Response.ShowSentence -> {
                showSentenceAndOptions(response.sentence)
                hideGameFinishedButtons()
            }
            SentenceViewModel.Response.GameFailed -> {
                showGameFinishedButtons()
                gameViewsRenderer.showBadAnswer()
                // A failed answer costs exactly one life and a passed one adds one point.
                removeLives(1)
                FirebaseLogger.logEvent(FirebaseEvents.gameFailed)
            }
            SentenceViewModel.Response.GamePassed -> {
                FirebaseLogger.logEvent(FirebaseEvents.gameSuccess)
                showGameFinishedButtons()
                gameViewsRenderer.showGoodAnswer()
                addPoints(1)
            }
        }
    }

    private fun showGameFinishedButtons() {
        gameViewsRenderer.showGameFinishedButtons()
    }

    private fun hideGameFinishedButtons() {
        gameViewsRenderer.hideGameFinishedButtons()
        // Passes isPaused so the renderer can treat a paused game differently when clearing the
        // result views.
        gameViewsRenderer.hideAnswerResultViews(isPaused)
    }

    private fun showSentenceAndOptions(sentence: Sentence) {
        // After 500 ms the card scales to full size over 350 ms, and the overshoot makes it pass
        // scale 1 briefly before settling.
        view!!.findViewById<ConstraintLayout>(R.id.sentence_book_layout).animate()
                .setStartDelay(500)
                .setDuration(350)
                .scaleY(1f)
                .scaleX(1f)
                .setInterpolator(OvershootInterpolator())
                .start()

        view!!.findViewById<AppCompatTextView>(R.id.sentence_main_text).text = sentence.text
        println("Setting sentence text ${sentence.text}")
        view!!.findViewById<TextView>(R.id.sentence_left_text).apply {
            // The sentence needs at least two options, or indexing throws. Index 0 goes with the
            // left view and index 1 with the right, and the same index is sent to checkAnswer.
            text = sentence.options[0]
            // Each ShowSentence replaces the listener, so a tap always checks against the sentence
            // shown most recently.
            onClick {
                onAnswerPicked()
                viewModel.checkAnswer(sentence, 0)
            }
        }
        view!!.findViewById<TextView>(R.id.sentence_right_text).apply {
            text = sentence.options[1]
            onClick {
                onAnswerPicked()
                viewModel.checkAnswer(sentence, 1)
            }
        }
    }

    override fun start(game: BaseGame) {
        super.start(game)
        // Any game that is not a SentenceGame throws ClassCastException here.
        this.game = game as SentenceGame
        viewModel.initializeGame(game)
    }

    override fun tryAgainFromLostPoint() {
        super.tryAgainFromLostPoint()
        // Restarts with the same game object that is already held.
        start(game)
    }

}
