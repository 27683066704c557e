/*
 * Runs one three-choice word quiz on the ticket booth screen. The game arrives through start or
 * through the fragment arguments and is handed to a QuizViewModel. The fragment then reacts to the
 * view model's responses. A new quiz fills the title and the three answer views, while a pass, a
 * wrong pick or a timeout marks the correct view, hides the others, plays an animation and logs an
 * event. Once an answer is picked or the round ends, a flag stops pause and resume from reaching
 * the base class.
 */
package pl.norririo.stratapp.games.ticketBooth

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.hide
import pl.norririo.stratapp.base.ParentActivityDelegate
import pl.norririo.stratapp.games.game.baseGame.BaseGameFragment
import pl.norririo.stratapp.games.gameBundle.getQuizGame
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType
import pl.norririo.stratapp.games.gameTypes.word.Word
import pl.norririo.stratapp.games.gameTypes.word.WordsGame
import pl.norririo.stratapp.games.gameTypes.word.quiz.QuizViewModel
import pl.norririo.stratapp.games.gameTypes.word.quiz.QuizViewsManager
import pl.norririo.stratapp.games.playable.PlayableGame
import pl.norririo.stratapp.games.playable.PlayingListener
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.time.clock.ClockView
import pl.norririo.stratapp.view.ExplanationButton
import pl.norririo.stratapp.view.LottieGuy
import pl.norririo.stratapp.view.QuizQuestionView

class TicketBoothQuizGameFragment : BaseGameFragment(), PlayableGame {

    /**
     * Must be set by start or initializeFromArguments before viewModel is first read, because the
     * view model is created with this value.
     */
    override lateinit var game: WordsGame
    override val playingListener by ParentActivityDelegate<PlayingListener>()
    override val clockView: ClockView by lazy {
        requireView().findViewById(R.id.booth_clock)
    }

    override val type = GameType.Quiz
    override val layoutId = R.layout.fragment_booth_quiz
    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so the game given in
     * parametersOf is used only when the instance is first created.
     */
    override val viewModel: QuizViewModel by sharedViewModel { parametersOf(game) }
    override val gameFinishButton: View
        get() = requireView().findViewById<ImageView>(R.id.game_finished_button)
    override val explanationButton: ExplanationButton
        get() = requireView().findViewById(R.id.explanation_button)
    /**
     * Lazy, so the views are looked up on first use after the view exists; the array order is
     * quiz_a, quiz_b, quiz_c.
     */
    private val quizViewsManager: QuizViewsManager by lazy {
        QuizViewsManager(
            arrayOf<QuizQuestionView>(
                requireView().findViewById(R.id.quiz_a),
                requireView().findViewById(R.id.quiz_b),
                requireView().findViewById(R.id.quiz_c)
            )
        )
    }

    override val gameViewsRenderer: BoothGameViewsRenderer by lazy {
        BoothGameViewsRenderer(
            requireView().findViewById(R.id.lottie_guy),
            requireView().findViewById(R.id.lottie_guy),
            requireView().findViewById(R.id.game_finished_button),
            requireView().findViewById(R.id.explanation_button),
            requireView().findViewById(R.id.no_click_mask)
        )
    }

    /**
     * Any game that is not a WordsGame throws. After initializing, it clears the finished buttons
     * and the result views and resets the answer colours, so marks from the previous round do not
     * carry over.
     */
    override fun start(game: BaseGame) {
        super.start(game)
        this.game = game as? WordsGame ?: throw getStartWithWrongGameException()
        viewModel.initializeGame(game)
        hideGameFinishedState()
        quizViewsManager.resetViewsColors()
    }

    override fun initializeFromArguments(arguments: Bundle?) {
        // Throws when there are no arguments or no quiz game can be read from them.
        game = arguments?.getQuizGame() ?: throw getGameNotFoundException()
        viewModel.initializeGame(game, true)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Registered with viewLifecycleOwner, so the observer is removed when the view is
        // destroyed and registered again when a new view restores state.
        viewModel.responseData.observe(viewLifecycleOwner, this::onViewResponse)
    }

    /**
     * True from the moment an answer is tapped or a result arrives until the next ShowQuiz; while
     * it is true, pause and resume do nothing.
     */
    private var answerPicked: Boolean = false

    private fun onViewResponse(response: QuizViewModel.Response?) {
        // Null and any other response types are ignored.
        when (response) {
            is QuizViewModel.Response.ShowQuiz -> {
                answerPicked = false
                requireView().findViewById<LottieGuy>(R.id.lottie_guy).startNormalAnim()
                showTitle(response.text)
                showQuestions(response.words)
                hideGameFinishedState()
            }
            is QuizViewModel.Response.GamePassed -> {
                answerPicked = true
                // Only a passed round adds a point; neither kind of failure changes the score
                // here.
                addPoints(1)
                // Started before the visibility changes, so the finished state and the hidden
                // answers animate in.
                TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.quiz_fragment_root))
                showGameFinishedState()
                showGamePassed(response.correctWord)
                requireView().findViewById<LottieGuy>(R.id.lottie_guy).startGoodAnswerAnim()

                FirebaseLogger.logEvent(FirebaseEvents.gameSuccess)
            }
            is QuizViewModel.Response.GameFailed -> {
                answerPicked = true
                TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.quiz_fragment_root))
                showGameFinishedState()
                showGameFailed(response.correctWord, response.pickedWord)
                requireView().findViewById<LottieGuy>(R.id.lottie_guy).startBadAnswerAnim()

                FirebaseLogger.logEvent(FirebaseEvents.gameFailed)
            }
            is QuizViewModel.Response.GameFailedByTime -> {
                answerPicked = true
                TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.quiz_fragment_root))
                showGameFinishedState()
                showGameFailedByTime(response.correctWord)
                requireView().findViewById<LottieGuy>(R.id.lottie_guy).startBadAnswerAnim()

                FirebaseLogger.logEvent(FirebaseEvents.gameFailed)
            }
            else -> {}
        }
    }

    private fun showGameFailedByTime(correctWord: Word) {
        // A timeout has no picked word, so only the correct view stays and the other two are set
        // to GONE.
        val correctView = quizViewsManager.findView(correctWord)

        correctView.showCorrect()
        quizViewsManager.findOtherViews(correctView).forEach { it.visibility = View.GONE }

        gameViewsRenderer.showBadAnswer()
    }

    private fun showGameFailed(correctWord: Word, pickedWord: Word) {
        val correctView = quizViewsManager.findView(correctWord)
        val pickedView = quizViewsManager.findView(pickedWord)

        correctView.showCorrect()
        pickedView.showIncorrect()
        // With three views, a wrong pick leaves exactly one other view, which is hidden.
        quizViewsManager.findOtherViews(correctView, pickedView).forEach { it.hide() }

        gameViewsRenderer.showBadAnswer()
    }

    private fun showGamePassed(correctWord: Word) {
        val correctView = quizViewsManager.findView(correctWord)
        correctView.showCorrect()

        quizViewsManager.findOtherViews(correctView).forEach { it.hide() }

        gameViewsRenderer.showGoodAnswer()
    }

    private fun showTitle(text: String) {
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.quiz_fragment_root))
        val textView = requireView().findViewById<TextView>(R.id.quiz_text)

        textView.text = text
    }

    private fun showQuestions(words: List<Word>) {
        // The flag is set before checkAnswer, so a pause that comes while the result is being
        // produced already skips the base pause.
        quizViewsManager.setWords(words) {
            onAnswerPicked()
            viewModel.checkAnswer(it)
        }
    }

    private fun showGameFinishedState() {
        gameViewsRenderer.showGameFinishedButtons()
    }

    private fun hideGameFinishedState() {
        gameViewsRenderer.hideGameFinishedButtons()
        // Receives isPaused so the renderer can choose how to clear the result views for the
        // current pause state.
        gameViewsRenderer.hideAnswerResultViews(isPaused)
    }

    override fun tryAgainFromLostPoint() {
        super.tryAgainFromLostPoint()
        // Replays the same game object, which resets the view model and the views through start.
        start(game)
    }

    override fun pause() {
        // Pausing is only forwarded while a question is still open. After an answer, the clock and
        // state are left as they are.
        if (!answerPicked) super.pause()
    }

    override fun resume() {
        if (!answerPicked) super.resume()
    }
}
