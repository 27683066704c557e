/*
 * Booth variant of GameViewsRenderer whose answer feedback is a sound plus the no-click mask. The
 * mask blocks input until hideAnswerResultViews lifts it.
 */
package pl.norririo.stratapp.games.ticketBooth

import android.view.View

import pl.norririo.stratapp.base.hide
import pl.norririo.stratapp.base.show
import pl.norririo.stratapp.games.gameTypes.GameViewsRenderer

class BoothGameViewsRenderer(
    badAnswerView: View,
    goodAnswerView: View,
    gameFinishButton: View,
    explanationButton: View,
    noClickMask: View
) : GameViewsRenderer(badAnswerView, goodAnswerView, gameFinishButton, explanationButton, noClickMask) {

    /**
     * While paused, the mask stays up, so input stays blocked until a later call with paused
     * false.
     */
    override fun hideAnswerResultViews(paused: Boolean) {
        if (!paused) noClickMask.hide()
    }

    override fun showBadAnswer() {
        stratAppSoundManager.playBoooom()
        noClickMask.show()
    }

    override fun showGoodAnswer() {
        stratAppSoundManager.playCorrect()
        noClickMask.show()
    }

}
