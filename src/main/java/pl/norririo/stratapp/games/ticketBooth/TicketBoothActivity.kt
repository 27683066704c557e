/*
 * Hosts a ticket-booth level. The view model sends view, playable-control and dialog responses,
 * and the activity turns them into fragment swaps, pause and resume calls on the current game,
 * dialogs, and finishing or restarting the screen. onCreate queues the view model's default calls,
 * then starts observing, then wires clicks. Scores go through scoreViewModel, which is told when
 * the level starts, resumes or finishes. A finished level saves the current date as the last
 * ticket booth.
 */
package pl.norririo.stratapp.games.ticketBooth

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvora.slideview.SlideOutView
import com.zenvora.slideview.SlideOutViewState

import java.util.Date

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.ApplicationPreferences
import pl.norririo.stratapp.base.CoreInflater
import pl.norririo.stratapp.base.fadeIn
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.dialog.DialogDescription
import pl.norririo.stratapp.dialog.DialogType
import pl.norririo.stratapp.dialog.DialogView
import pl.norririo.stratapp.games.game.play.GamePlay
import pl.norririo.stratapp.games.gameBundle.putGameLevel
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.level.BaseLevelActivity
import pl.norririo.stratapp.games.level.view.GameLevelActivity
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse
import pl.norririo.stratapp.games.playable.Playable
import pl.norririo.stratapp.games.playable.PlayableControlResponse
import pl.norririo.stratapp.games.playable.PlayableGame
import pl.norririo.stratapp.games.playable.PlayableReading
import pl.norririo.stratapp.view.score.PointsView

class TicketBoothActivity : BaseLevelActivity() {
    /**
     * The view model is built with gameLevel as its parameter, so gameLevel must be readable by
     * the first access of viewModel, which is in onCreate.
     */
    override val viewModel: TicketBoothViewModel by viewModel { parametersOf(gameLevel) }
    override val root: ConstraintLayout
        get() = findViewById(R.id.booth_root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.queueDefaultCalls()
        startObserving()
        setUpClicks()
    }

    private fun setUpClicks() {

        // Closing goes through the view model. In this class the activity finishes only on a
        // CloseScreen, LevelFinished or RestartScreen response.
        findViewById<ImageView>(R.id.level_close_button).onClick {
            viewModel.onClose()
        }
    }

    override val layoutId: Int = R.layout.activity_ticket_booth

    override val gameFragmentView: TicketBoothFragmentView by lazy {
        TicketBoothFragmentView(supportFragmentManager, R.id.game_fragment_container)
    }

    /**
     * Lazy because it looks up views, so the layout must be set before its first use.
     */
    private val ticketBoothView: TicketBoothScoreView by lazy {
        TicketBoothScoreView(
            scoreViewModel,
            findViewById<PointsView>(R.id.booth_level_score),
            findViewById<TextView>(R.id.booth_game_counter)
        )
    }

    override val coreInflater: CoreInflater by lazy { CoreInflater(this) }

    /**
     * A Paused dialog is shown only when the dialog view isn't already visible, so repeated pause
     * events don't show it again. Every other dialog type is always shown. A null supervisor or
     * event does nothing.
     */
    override fun onDialogResponseArrived(supervisor: EventLiveSupervisor<DialogDescription>?, dialogView: DialogView) {
        supervisor?.event?.let { description ->
            if (description.type != DialogType.Paused || !dialogView.isVisible) {
                dialogView.show(description)
            }
        }
    }

    /**
     * Reads the current playable once, then dispatches. TryAgain and TryFromLostPoint act only if
     * the playable is a PlayableReading or a PlayableGame; otherwise the as? cast gives null and
     * nothing happens.
     */
    override fun onPlayableResponseArrived(supervisor: EventLiveSupervisor<PlayableControlResponse>?) {
        val playable: Playable? = currentPlayable
        supervisor?.event?.let {
            when (it) {
                PlayableControlResponse.Pause -> playable?.pause()
                PlayableControlResponse.Resume -> {
                    // scoreViewModel is told the level started again before the game itself
                    // resumes.
                    scoreViewModel.onLevelStarted()
                    playable?.resume()
                }
                PlayableControlResponse.TryAgain -> (playable as? PlayableReading)?.tryAgain()
                PlayableControlResponse.TryFromLostPoint -> (playable as? PlayableGame)?.tryAgainFromLostPoint()
            }
        }
    }

    override fun onViewResponseArrived(response: GameLevelViewResponse?) {
        // The bottom slide-out view is hidden for every response, including null and unmatched
        // ones.
        findViewById<SlideOutView>(R.id.bottom_view).setNewState(SlideOutViewState.HIDDEN)
        when (response) {
            is GameLevelViewResponse.Playing -> {
                onGamesLoaded(response.games)
                // Only a Playing response with shouldStart marks the level as started; other
                // Playing responses just show the current game.
                if (response.shouldStart) {
                    scoreViewModel.onLevelStarted()
                }
                showPlayingState()
                gameFragmentView.showGameFragment(response, viewModel)
                // The counter is one-based. With games [a, b, c] and currentGame b, indexOf gives
                // 1, so it shows 2 of 3. If currentGame isn't in the list, indexOf is -1 and the
                // counter shows 0.
                ticketBoothView.setGameCounter(
                    response.games.indexOf(response.currentGame) + 1,
                    response.games.size
                )
            }
            GameLevelViewResponse.CloseScreen -> finish()
            is GameLevelViewResponse.LevelFinished -> {
                scoreViewModel.onLevelFinished()
                // The finish date is stored in ApplicationPreferences before the screen closes.
                ApplicationPreferences(this).saveLastTicketBooth(Date())
                finish()
            }
            GameLevelViewResponse.RestartScreen -> {
                // Restart closes this screen and opens GameLevelActivity, not this activity, with
                // the same gameLevel in its extras.
                finish()
                val bundle = Bundle().putGameLevel(gameLevel)
                val intent = Intent(this, GameLevelActivity::class.java)
                intent.putExtras(bundle)
                startWithDefaultAnimation(intent)
            }
            else -> {}
        }
    }

    private fun showPlayingState() {
        // Runs on every Playing response; each of the four views fades in over 500 ms.
        findViewById<PointsView>(R.id.booth_level_score).fadeIn(500L)
        findViewById<ImageView>(R.id.level_close_button).fadeIn(500L)
        findViewById<ImageView>(R.id.level_sound_button).fadeIn(500L)
        findViewById<TextView>(R.id.booth_game_counter).fadeIn(500L)
    }

    override fun startObserving() {
        // The score view starts observing before the base class attaches its own observers.
        ticketBoothView.startObserving(this)
        super.startObserving()
    }

    override fun gameFinished(game: BaseGame, gamePlay: GamePlay) {
        // Every game finished in the booth is reported with true as the third argument.
        viewModel.gameFinished(game, gamePlay, true)
    }

    override fun onPause() {
        super.onPause()
        // Every pause is forwarded to the view model, but resume is forwarded only under the check
        // in onResume.
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The view model resumes only if the fragment in the container is a Playable that reports
        // itself paused. A missing or non-Playable fragment gives null, so the call is skipped.
        val fragment = fragmentInContainer as? Playable
        if (fragment?.isPaused == true) {
            viewModel.onResume()
        }
    }
}
