/*
 * Hosts one game level: it reads the GameLevel from the launching intent, builds the level and
 * score view models from it, and routes three LiveData streams of the level view model to abstract
 * handlers that subclasses implement. Every dialog response comes with a DialogView built over the
 * subclass's root layout. The activity also keeps the sound button icon in step with the global
 * SoundSettings, shows explanation text in one reused dialog, and forwards angel-game completion
 * to the view model. Subclasses must return root during onCreate and should call onGamesLoaded
 * once their games are known.
 */
package pl.norririo.stratapp.games.level

import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.AuthenticationActivity
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.dialog.DialogDescription
import pl.norririo.stratapp.dialog.DialogView
import pl.norririo.stratapp.explanation.ExplanationDialog
import pl.norririo.stratapp.games.gameBundle.getGameLevel
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.word.angelGame.AngelGameFinishListener
import pl.norririo.stratapp.games.level.view.GameFragmentView
import pl.norririo.stratapp.games.level.viewModel.GameLevelViewModel
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse
import pl.norririo.stratapp.games.playable.Playable
import pl.norririo.stratapp.games.playable.PlayableControlResponse
import pl.norririo.stratapp.games.playable.PlayingListener
import pl.norririo.stratapp.score.ScoreViewModel
import pl.norririo.stratapp.sound.SoundSettings
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens

abstract class BaseLevelActivity: AuthenticationActivity(), PlayingListener, AngelGameFinishListener {

    /**
     * Makes onGamesLoaded add the max score to scoreViewModel only once per activity instance,
     * even if games are reported again.
     */
    private var gamesLoaded = false
    private val EXPLANATION_DIALOG_TAG = "expl_dialog"
    protected lateinit var gameLevel: GameLevel
    /**
     * Both view models are created lazily with gameLevel as their parameter, so nothing may touch
     * them before onCreate assigns gameLevel; an earlier access fails on the uninitialized
     * lateinit.
     */
    override val viewModel: GameLevelViewModel by viewModel { parametersOf(gameLevel) }
    protected val scoreViewModel: ScoreViewModel by viewModel { parametersOf(gameLevel) }
    protected abstract val gameFragmentView: GameFragmentView
    protected abstract val root: ConstraintLayout
    protected val fragmentInContainer: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.game_fragment_container)

    /**
     * Null when the container is empty or holds a fragment that does not implement Playable.
     */
    protected val currentPlayable: Playable?
        get() = fragmentInContainer as? Playable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseLogger.logScreen(FirebaseScreens.gameLevel, this)
        FirebaseLogger.logEvent(FirebaseEvents.levelStarted)
        // Must run before the viewModel access below; a missing level stops the activity with
        // IllegalArgumentException.
        gameLevel = intent?.extras?.getGameLevel() ?: throw IllegalArgumentException("Game level wasn't found in acitivty")
        DialogView(root, viewModel).apply {
            // The observers use this activity as their lifecycle owner, so the handlers run only
            // while it is at least started and are removed when it is destroyed.
            viewModel.responseData.observe(this@BaseLevelActivity, Observer(::onViewResponseArrived))
            viewModel.dialogInfoData.observe(
                this@BaseLevelActivity,
                Observer { onDialogResponseArrived(it, this) }
            )
            viewModel.playableControlData.observe(
                this@BaseLevelActivity,
                Observer(::onPlayableResponseArrived)
            )
        }
        // findViewById needs the subclass content view to be set by this point.
        tryToSetupVolumeButton()
    }

    private fun tryToSetupVolumeButton() {
        // The layout of every subclass must contain level_sound_button.
        val soundView = findViewById<ImageView>(R.id.level_sound_button)
        // Each click flips the global SoundSettings state and swaps the icon to match.
        soundView.onClick {
            if (SoundSettings.isMuted) unMute(soundView) else mute(soundView)
        }
        // Sets the starting icon from the current setting, because the setting is global and may
        // already be muted when the level opens.
        if (SoundSettings.isMuted) onMuted(soundView) else onUnmuted(soundView)
    }

    private fun unMute(soundView: ImageView) {
        SoundSettings.volumeOn()
        onUnmuted(soundView)
    }

    private fun mute(soundView: ImageView) {
        SoundSettings.volumeOff()
        onMuted(soundView)
    }

    private fun onUnmuted(soundView: ImageView?) {
        soundView?.setImageResource(R.drawable.ic_volume_on)
    }

    private fun onMuted(soundView: ImageView?) {
        soundView?.setImageResource(R.drawable.ic_volume_off)
    }

    abstract fun onPlayableResponseArrived(supervisor: EventLiveSupervisor<PlayableControlResponse>?)

    abstract fun onDialogResponseArrived(
        supervisor: EventLiveSupervisor<DialogDescription>?,
        dialogView: DialogView
    )

    abstract fun onViewResponseArrived(viewResponse: GameLevelViewResponse?)

    override fun onAngelFinished() {
        viewModel.onAngelFinished()
    }

    override fun showExplanations(explanations: String) {
        (supportFragmentManager.findFragmentByTag(EXPLANATION_DIALOG_TAG) as? ExplanationDialog)?.apply {
            showExplanations(explanations)
        } ?: ExplanationDialog.createWithExplanation(explanations)
            .show(supportFragmentManager, EXPLANATION_DIALOG_TAG)

    }

    protected fun onGamesLoaded(games: List<BaseGame>) {
        if(!gamesLoaded) {
            gamesLoaded = true
            // Totals maxScoreWithBonus across all games, so games worth 10 and 15 add 25; an empty
            // list adds 0 but still sets the flag.
            val gamesMaxScore = games.sumBy { it.maxScoreWithBonus }
            println("sumBy $gamesMaxScore")
            scoreViewModel.addGamesMaxScore(gamesMaxScore)
        }
    }
}
