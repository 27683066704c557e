/*
 * Runs one game level screen by turning level view model responses into screen changes. The
 * reading and playing phases swap the game fragment and fade the score controls, while the close,
 * finish and restart responses end the activity. Dialog and playable-control events arrive through
 * separate callbacks, and control events go to the current playable. Reading and game results flow
 * back through ReadingListener and gameFinished into the level and score view models.
 */
package pl.norririo.stratapp.games.level.view

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.slideview.SlideOutView
import com.zenvora.slideview.SlideOutViewState
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.CoreInflater
import pl.norririo.stratapp.base.fadeIn
import pl.norririo.stratapp.base.fadeOut
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.dialog.DialogDescription
import pl.norririo.stratapp.dialog.DialogType
import pl.norririo.stratapp.dialog.DialogView
import pl.norririo.stratapp.games.game.play.GamePlay
import pl.norririo.stratapp.games.gameBundle.putGameLevel
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.reading.ReadingListener
import pl.norririo.stratapp.games.level.BaseLevelActivity
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse
import pl.norririo.stratapp.games.playable.Playable
import pl.norririo.stratapp.games.playable.PlayableControlResponse
import pl.norririo.stratapp.games.playable.PlayableGame
import pl.norririo.stratapp.games.playable.PlayableReading
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.view.score.LivesView
import pl.norririo.stratapp.view.score.PointsView

class GameLevelActivity : BaseLevelActivity(), ReadingListener {

    override val layoutId: Int
        get() = R.layout.activity_game_level

    override val gameFragmentView: GameFragmentView by lazy {
        GameFragmentView(
            fragmentManager = supportFragmentManager,
            containerId = R.id.game_fragment_container
        )
    }

    /**
     * Built on first access, which happens in startObserving during onCreate, so both score
     * widgets are looked up after super.onCreate has run.
     */
    private val levelScoreView: LevelScoreView by lazy {
        LevelScoreView(
            scoreViewModel = scoreViewModel,
            pointsView = findViewById(R.id.game_level_score),
            livesView = findViewById(R.id.game_level_lives)
        )
    }

    override val coreInflater: CoreInflater by lazy { CoreInflater(this) }

    /**
     * Looked up again on every access rather than cached.
     */
    override val root: ConstraintLayout
        get() = findViewById(R.id.game_level_root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startObserving()
        setUpClicks()
    }

    override fun startObserving() {
        super.startObserving()
        levelScoreView.startObserving(lifecycleOwner = this)
    }

    private fun setUpClicks() {
        findViewById<ImageView>(R.id.level_pause_button).onClick {
            viewModel.onPause()
            viewModel.onResume()
        }
        findViewById<ImageView>(R.id.level_close_button).onClick {
            viewModel.onClose()
        }
    }

    override fun onDialogResponseArrived(
        supervisor: EventLiveSupervisor<DialogDescription>?,
        dialogView: DialogView
    ) {
        // Shows the event's dialog unless it is a Paused dialog while the dialog view is already
        // visible, so a repeated pause event does not show it again; a null supervisor or event
        // shows nothing.
        supervisor?.event
            ?.takeIf { it.type != DialogType.Paused || !dialogView.isVisible }
            ?.let { dialogView.show(it) }
    }

    override fun onPlayableResponseArrived(
        supervisor: EventLiveSupervisor<PlayableControlResponse>?
    ) {
        // A null supervisor gives a null response, which matches no branch, so nothing happens.
        val response = supervisor?.event
        when {
            response == PlayableControlResponse.Pause -> currentPlayable?.pause()
            response == PlayableControlResponse.Resume -> currentPlayable?.resume()
            // Try-again applies only to a reading playable, and retrying from the lost point
            // applies only to a game playable; with any other playable the as? cast yields null
            // and the call is skipped.
            response == PlayableControlResponse.TryAgain ->
                (currentPlayable as? PlayableReading)?.tryAgain()
            response == PlayableControlResponse.TryFromLostPoint ->
                (currentPlayable as? PlayableGame)?.tryAgainFromLostPoint()
        }
    }

    override fun onViewResponseArrived(response: GameLevelViewResponse?) {
        // Every response, including null or one that falls to the else branch, first hides the
        // bottom slide-out view.
        findViewById<SlideOutView>(R.id.bottom_view).setNewState(SlideOutViewState.HIDDEN)
        when (response) {
            is GameLevelViewResponse.Reading -> {
                hidePlayingState()
                // The score is reset on every reading response, but the level-start callback fires
                // only when shouldStart is true.
                scoreViewModel.reset()
                if (response.shouldStart) {
                    scoreViewModel.onLevelStarted()
                }
                gameFragmentView.showReadingFragment(response)
            }
            is GameLevelViewResponse.Playing -> {
                // The games are handed over before the score controls fade back in and the game
                // fragment is shown.
                onGamesLoaded(games = response.games)
                showPlayingState()
                gameFragmentView.showGameFragment(response, viewModel)
            }
            GameLevelViewResponse.CloseScreen ->
                finish()
            is GameLevelViewResponse.LevelFinished -> {
                // The score view model learns the level finished before the activity closes, and
                // the success event is logged afterwards.
                scoreViewModel.onLevelFinished()
                finish()
                FirebaseLogger.logEvent(FirebaseEvents.levelSuccess)
            }
            GameLevelViewResponse.RestartScreen -> {
                // Restarts by finishing this instance and launching a new one whose extras carry
                // the same gameLevel, so the level begins again in a fresh activity.
                finish()
                val bundle = Bundle().putGameLevel(gameLevel)
                val intent = Intent(this, GameLevelActivity::class.java)
                intent.putExtras(bundle)
                startWithDefaultAnimation(intent)
            }
            else -> {}
        }
    }

    /**
     * While reading, fades out the lives, score, close, sound and pause controls over 500 ms each;
     * showPlayingState fades the same five back in.
     */
    private fun hidePlayingState() {
        findViewById<LivesView>(R.id.game_level_lives).fadeOut(500)
        findViewById<PointsView>(R.id.game_level_score).fadeOut(500)
        findViewById<ImageView>(R.id.level_close_button).fadeOut(duration = 500)
        findViewById<ImageView>(R.id.level_sound_button).fadeOut(duration = 500)
        findViewById<ImageView>(R.id.level_pause_button).fadeOut(duration = 500)
    }

    private fun showPlayingState() {
        findViewById<LivesView>(R.id.game_level_lives).fadeIn(500)
        findViewById<PointsView>(R.id.game_level_score).fadeIn(500)
        findViewById<ImageView>(R.id.level_close_button).fadeIn(duration = 500)
        findViewById<ImageView>(R.id.level_sound_button).fadeIn(duration = 500)
        findViewById<ImageView>(R.id.level_pause_button).fadeIn(duration = 500)
    }

    override fun gameFinished(game: BaseGame, gamePlay: GamePlay) {
        // hasLivesLeft is read from the score view model at the moment the game ends.
        viewModel.gameFinished(
            game = game,
            gamePlay = gamePlay,
            hasLivesLeft = scoreViewModel.hasLivesLeft
        )
    }

    override fun onReadingFinished(timeLeft: Seconds) {
        // The same timeLeft goes first to the score view model's reading-finished callback, then
        // to the level view model, and last to the reading points award.
        scoreViewModel.onReadingFinished(timeLeft)
        viewModel.readingFinished(timeLeft = timeLeft)
        scoreViewModel.addReadingPoints(timeLeft)
    }

    override fun onReadingTimePassed() {
        viewModel.readingTimeUp()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    /**
     * Resume is forwarded only when the fragment in the container is a Playable that reports
     * itself paused; any other fragment is left as it is, and so is a playable that is running.
     */
    override fun onResume() {
        super.onResume()
        (fragmentInContainer as? Playable)?.takeIf { it.isPaused }?.run { viewModel.onResume() }
    }

}
