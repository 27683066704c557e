/*
 * Shows and hides the in-game feedback views: a popped-up result view for a good or bad answer,
 * the end-of-game buttons, and a mask that blocks touches. Each answer method plays a sound,
 * scales its result view up with an overshoot, and shows the mask. hideAnswerResultViews shrinks
 * both result views and removes the mask unless the game is paused. The finish buttons are
 * animated and have their clickability switched together, and most methods are open so subclasses
 * can change them.
 */
package pl.norririo.stratapp.games.gameTypes

import android.view.View
import android.view.animation.OvershootInterpolator
import pl.norririo.stratapp.base.hide
import pl.norririo.stratapp.base.hideDown
import pl.norririo.stratapp.base.scaleDown
import pl.norririo.stratapp.base.scaleUp
import pl.norririo.stratapp.base.show
import pl.norririo.stratapp.base.showFromDown
import pl.norririo.stratapp.sound.SoundPoolManager
import pl.norririo.stratapp.sound.StratAppSoundManager

/**
 * The feedback views and buttons may be null, and each use skips them through safe calls.
 * noClickMask is required because every answer and pause path toggles it.
 */
open class GameViewsRenderer(
    protected val badAnswerView: View?,
    protected val goodAnswerView: View?,
    protected val gameFinishButton: View?,
    protected val explanationButton: View?,
    protected val noClickMask: View
) {

    /**
     * Each renderer builds its own sound manager on a fresh SoundPoolManager.
     */
    protected val stratAppSoundManager = StratAppSoundManager(SoundPoolManager())

    open fun hideGameFinishedButtons() {
        explanationButton?.hideDown()
        gameFinishButton?.hideDown()
        // The click state is changed along with the animation so buttons moving out of view cannot
        // still take taps.
        explanationButton?.isClickable = false
        gameFinishButton?.isClickable = false
    }

    open fun showGameFinishedButtons() {
        explanationButton?.showFromDown()
        gameFinishButton?.showFromDown()
        explanationButton?.isClickable = true
        gameFinishButton?.isClickable = true
    }

    open fun hideAnswerResultViews(paused: Boolean) {
        goodAnswerView?.scaleDown()
        badAnswerView?.scaleDown()
        // While paused the mask stays up, so input remains blocked after the result views shrink.
        if (!paused) {
            noClickMask.hide()
        }
    }

    open fun showGoodAnswer() {
        stratAppSoundManager.playCorrect()
        goodAnswerView?.scaleUp(interpolator = OvershootInterpolator())
        noClickMask.show()
    }

    open fun showBadAnswer() {
        stratAppSoundManager.playBoooom()
        badAnswerView?.scaleUp(interpolator = OvershootInterpolator())
        noClickMask.show()
    }

    fun showNoClickMask() {
        noClickMask.show()
    }

    fun hideNoClickMask() {
        noClickMask.hide()
    }
}
