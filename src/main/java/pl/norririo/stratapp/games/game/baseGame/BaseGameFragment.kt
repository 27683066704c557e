/*
 * Runs the shared lifecycle of a game screen, leaving subclasses to supply the game, its views,
 * its view model and its listener. Setup happens after view state is restored, or again through
 * start for a new game: a fresh GamePlay record is made, the countdown clock is shown or hidden,
 * the stopwatch begins, and the game either pauses or starts its clock. Pause and resume toggle
 * the no-click mask, the clock and the stopwatch together. finishGame hands the stopwatch time to
 * the listener and to both view models.
 */
package pl.norririo.stratapp.games.game.baseGame

import android.os.Bundle
import android.view.View
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.stratapp.base.LayoutFragment
import pl.norririo.stratapp.base.hide
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.show
import pl.norririo.stratapp.games.game.play.GamePlay
import pl.norririo.stratapp.games.gameBundle.getShouldStart
import pl.norririo.stratapp.games.gameBundle.putShouldStart
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameViewsRenderer
import pl.norririo.stratapp.games.playable.PlayableGame
import pl.norririo.stratapp.games.playable.PlayingListener
import pl.norririo.stratapp.score.ScoreViewModel
import pl.norririo.stratapp.sound.SoundPoolManager
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.time.clock.Clock
import pl.norririo.stratapp.time.clock.ClockState
import pl.norririo.stratapp.time.clock.ClockView
import pl.norririo.stratapp.time.stopwatch.Stopwatch
import pl.norririo.stratapp.time.stopwatch.TimeProvider
import pl.norririo.stratapp.view.ExplanationButton

abstract class BaseGameFragment : LayoutFragment(), PlayableGame {

    private val baseGameLogger by lazy { BaseGameLogger(type.name) }
    protected val scoreViewModel by sharedViewModel<ScoreViewModel>()
    private lateinit var gamePlay: GamePlay
    /**
     * This is a var because start releases it and builds a new one for each new game.
     */
    protected var clock = Clock(SoundPoolManager())
    protected val stopwatch = Stopwatch(object : TimeProvider {
        override fun currentTimeMilis(): Long = System.currentTimeMillis()
    })

    /**
     * Changed only by pause and resume.
     */
    final override var isPaused: Boolean = false
        private set

    protected abstract val viewModel: BaseGameViewModel<*>

    abstract fun initializeFromArguments(arguments: Bundle?)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Subclasses must set up their game from the arguments here, because game is read
        // right after.
        initializeFromArguments(arguments)
        initializeGameFragment(game)
    }

    private fun initializeGameFragment(currentGame: BaseGame) {
        FirebaseLogger.logScreen(FirebaseScreens.game, activity)
        FirebaseLogger.logEvent(FirebaseEvents.gameStarted)
        // Each setup begins a new record with zero time and zero score.
        gamePlay = GamePlay(currentGame.id, Seconds(0), 0)
        val shouldPause = checkIfShouldPause(arguments)
        initializeClock(currentGame.hasTimeLimit, Seconds(currentGame.timeLimit.toLong()))
        // Started before a pause, so a game that opens paused counts from its resume.
        stopwatch.startCounting()
        if (shouldPause) {
            pause()
        } else {
            if (currentGame.hasTimeLimit) {
                startClock(Seconds(currentGame.timeLimit.toLong()))
            }
        }
        prepareExplanations(currentGame.explanations)
        gameFinishButton.onClick { finishGame() }
    }

    protected fun finishGame() {
        // The same elapsed Seconds go into gamePlay before the listener receives it, and then to
        // the score view model.
        val seconds = stopwatch.stopCounting()
        gamePlay.gameTime = seconds
        playingListener.gameFinished(game, gamePlay)
        viewModel.onGameFinished()
        scoreViewModel.onGameFinished(seconds)
    }

    protected abstract val gameViewsRenderer: GameViewsRenderer

    private fun prepareExplanations(explanations: String?) {
        explanationButton.bindExplanation(
            explanations,
            playingListener
        )
    }

    protected abstract val explanationButton: ExplanationButton

    protected abstract val gameFinishButton: View

    override fun start(game: BaseGame) {
        // The previous clock is released before a new one replaces it; onDestroyView releases
        // whichever clock is current at that point.
        clock.release()
        clock = Clock(SoundPoolManager())
        initializeGameFragment(game)
    }

    private fun initializeClock(
        hasTimeLimit: Boolean,
        seconds: Seconds
    ) {
        if (hasTimeLimit) {
            clockView?.let {
                it.show()
                clock.initialize(seconds, it)
            }
        } else {
            clockView?.hide()
        }
    }

    protected abstract val clockView: ClockView?

    open fun startClock(seconds: Seconds) {
        // Without a clock view nothing starts; the view model's onTimePassed is passed to the
        // clock as its callback.
        clockView?.let { clock.start(seconds, it) { viewModel.onTimePassed() } }
    }

    protected abstract val game: BaseGame

    // The game waits paused unless its arguments say it should start right away.
    private fun checkIfShouldPause(arguments: Bundle?) = when {
        // With no arguments the game starts at once.
        arguments == null -> false
        !arguments.getShouldStart() -> true
        else -> false
    }

    protected abstract val playingListener: PlayingListener

    fun onAnswerPicked() {
        // Stops only the countdown; the stopwatch keeps running and isPaused is left as it is.
        clock.pause()
    }

    override fun pause() {
        log("paused")
        isPaused = true
        gameViewsRenderer.showNoClickMask()
        clock.pause()
        stopwatch.pauseCounting()
    }

    override fun resume() {
        log("resumed")
        isPaused = false
        gameViewsRenderer.hideNoClickMask()
        clock.resume()
        // A game that opened paused never called startClock, so when the clock reports Stopped
        // here, the full time limit is started fresh.
        if (clock.state is ClockState.Stopped && game.hasTimeLimit) {
            startClock(Seconds(game.timeLimit.toLong()))
        }
        stopwatch.resumeCounting()
    }

    private fun log(message: Any) {
        baseGameLogger.print(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clock.release()
    }

    override fun tryAgainFromLostPoint() {
        // The score earned so far is handed back to the score view model and cleared here, and
        // shouldStart is set so the next setup does not open paused.
        val score = gamePlay.score
        gamePlay.score = 0
        scoreViewModel.bringBackToLife(score)
        arguments?.putShouldStart(true)
    }

    protected fun addPoints(points: Int) {
        val timeLeft = clock.state.timeLeft
        // Example: with 10 points and a bonus of 5 for the time left, the score view model gets
        // 15, while gamePlay.score grows by only 10.
        val pointsWithTimeBonus = game.scoreForTime(timeLeft) + points
        scoreViewModel.addPoints(pointsWithTimeBonus)
        gamePlay.score += points
    }

    protected fun removeLives(lives: Int) {
        scoreViewModel.removeLives(lives)
    }
}
