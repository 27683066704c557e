/*
 * Runs one quiz round on three answer views. `start` or `initializeFromArguments` binds a
 * `WordsGame` and initializes a view model shared with the activity. The view model publishes
 * responses, which are observed once the view state is restored. `onViewResponse` routes each
 * response: a new question fills the title and answers, a pass adds a point, a wrong pick removes
 * a life, and a timeout only shows the result. A click on an answer view stops the clock and hands
 * the word back to `checkAnswer`, which closes the loop.
 */
package pl.norririo.stratapp.games.gameTypes.word.quiz

import android.annotation.SuppressLint
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.TextView
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.ParentActivityDelegate
import pl.norririo.stratapp.games.game.baseGame.BaseGameFragment
import pl.norririo.stratapp.games.gameBundle.getQuizGame
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType
import pl.norririo.stratapp.games.gameTypes.word.Word
import pl.norririo.stratapp.games.gameTypes.word.WordsGame
import pl.norririo.stratapp.games.playable.PlayableGame
import pl.norririo.stratapp.games.playable.PlayingListener
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.time.clock.ClockView
import pl.norririo.stratapp.view.ExplanationButton
import pl.norririo.stratapp.view.QuizQuestionView

class QuizGameFragment :
    BaseGameFragment(),
    PlayableGame {

    override val playingListener: PlayingListener by ParentActivityDelegate()

    override val clockView: ClockView by lazy {
        requireView().findViewById(R.id.quiz_clock)
    }

    override val type: GameType = GameType.Quiz

    override val layoutId: Int = R.layout.fragment_game_quiz

    /**
     * Scoped to the activity, so the view model outlives a recreated fragment view. The
     * `parametersOf` lambda reads the lateinit `game` when the model is first created, so `game`
     * must be assigned before the first access. Both `start` and `initializeFromArguments` assign
     * it before they touch `viewModel`.
     */
    override val viewModel: QuizViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    ) { parametersOf(game) }

    //views
    private val quizViewsManager by lazy {
        // The three answer views are kept in fixed a, b, c order for `QuizViewsManager`.
        val views = listOf(
            requireView().findViewById<QuizQuestionView>(R.id.quiz_a),
            requireView().findViewById<QuizQuestionView>(R.id.quiz_b),
            requireView().findViewById<QuizQuestionView>(R.id.quiz_c)
        )
        QuizViewsManager(views.toTypedArray())
    }

    override val gameViewsRenderer: QuizGameViewsRenderer by lazy {
        QuizGameViewsRenderer(
            requireView().findViewById(R.id.quiz_bad_view),
            requireView().findViewById(R.id.quiz_good_view),
            requireView().findViewById(R.id.game_finished_button),
            requireView().findViewById(R.id.explanation_button),
            requireView().findViewById(R.id.no_click_mask),
            requireView().findViewById(R.id.quiz_alert_image)
        )
    }

    override lateinit var game: WordsGame

    /**
     * Looked up on every access rather than cached.
     */
    override val gameFinishButton: View get() = requireView().findViewById(R.id.game_finished_button)

    override val explanationButton: ExplanationButton get() = requireView().findViewById(R.id.explanation_button)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Tied to the view lifecycle, so each recreated view registers its own observer and the
        // old one stops with the old view. The response it is handed again at once is shown only
        // if it is a quiz, so an answer already counted is not counted again.
        val lastResponse = viewModel.responseData.value
        viewModel.responseData.observe(viewLifecycleOwner) {
            // The check uses reference identity (`!==`), so only the exact object that was current
            // at registration is filtered out.
            if (it !== lastResponse || it is QuizViewModel.Response.ShowQuiz) onViewResponse(it)
        }
    }

    override fun start(game: BaseGame) {
        super.start(game)

        (game as? WordsGame)
            ?.also { this.game = it }
            ?: throw getStartWithWrongGameException()

        viewModel.initializeGame(game)

        // Clears the previous round's result buttons, result views and answer colors before the
        // new question arrives.
        hideGameFinishedState()
        quizViewsManager.resetViewsColors()
    }

    /**
     * The base implementation is not called here. Arguments only restore `game` and the view
     * model.
     */
    @SuppressLint("MissingSuperCall")
    override fun initializeFromArguments(arguments: Bundle?) {
        // A missing bundle or a bundle without a quiz game throws.
        arguments?.getQuizGame()
            ?.apply {
                game = this

                viewModel.initializeGame(this, true)
            }
            ?: throw getGameNotFoundException()
    }

    /**
     * A null response, or any other response type, falls to `else` and changes nothing.
     */
    private fun onViewResponse(response: QuizViewModel.Response?) = when (response) {
        is QuizViewModel.Response.ShowQuiz -> {
            showTitle(response.text)
            showQuestions(response.words)
            hideGameFinishedState()
        }
        is QuizViewModel.Response.GamePassed -> {
            // Only a pass adds a point, and only a wrong pick removes a life. A timeout changes
            // neither here.
            addPoints(1)

            // The transition must begin before the visibility changes below so that they are
            // animated.
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.quiz_fragment_root))
            showGameFinishedState()
            showGamePassed(response.correctWord)

            FirebaseLogger.logEvent(FirebaseEvents.gameSuccess)
        }
        is QuizViewModel.Response.GameFailed -> {
            removeLives(1)

            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.quiz_fragment_root))
            showGameFinishedState()
            showGameFailed(response.correctWord, response.pickedWord)

            FirebaseLogger.logEvent(FirebaseEvents.gameFailed)
        }
        is QuizViewModel.Response.GameFailedByTime -> {
            showGameFinishedState()
            showGameFailedByTime(response.correctWord)
            FirebaseLogger.logEvent(FirebaseEvents.gameFailed)
        }
        else -> Unit
    }

    private fun showGameFailedByTime(correctWord: Word) {
        // Only the correct answer stays visible; the other answer views are set to `GONE`.
        val correctView = quizViewsManager.findView(correctWord)
            .apply {
                showCorrect()
            }

        quizViewsManager.findOtherViews(correctView)
            .forEach { it.visibility = View.GONE }

        gameViewsRenderer.showBadAnswer()
    }

    private fun showGameFailed(correctWord: Word, pickedWord: Word) {
        val correctView = quizViewsManager.findView(correctWord)
        // Both the correct view and the picked view stay visible, with only the remaining view
        // hidden.
        val incorrectView = quizViewsManager.findView(pickedWord)

        correctView.showCorrect()
        incorrectView.showIncorrect()

        quizViewsManager.findOtherViews(correctView, incorrectView)
            .forEach { it.visibility = View.GONE }

        gameViewsRenderer.showBadAnswer()
    }

    private fun showGamePassed(correctWord: Word) {
        val pickedView = quizViewsManager.findView(correctWord)
            .also { it.showCorrect() }

        quizViewsManager.findOtherViews(pickedView)
            .forEach { it.visibility = View.GONE }

        gameViewsRenderer.showGoodAnswer()
    }

    private fun showTitle(text: String) {
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.quiz_fragment_root))
        requireView().findViewById<TextView>(R.id.quiz_text).text = text
    }

    private fun showQuestions(words: List<Word>) {
        // Each answer view gets the callback with its own word.
        quizViewsManager.setWords(words) { word ->
            // The clock stops at the answer, so that it cannot run out over it.
            onAnswerPicked()
            viewModel.checkAnswer(word)
        }
    }

    private fun showGameFinishedState() {
        gameViewsRenderer.showGameFinishedButtons()
    }

    private fun hideGameFinishedState() {
        gameViewsRenderer.hideGameFinishedButtons()
        // The current paused state is passed on to the renderer.
        gameViewsRenderer.hideAnswerResultViews(isPaused)
    }

    override fun tryAgainFromLostPoint() {
        super.tryAgainFromLostPoint()
        // Restarts the same game, which re-initializes the view model and resets the views as in
        // any start.
        start(game)
    }
}
