package pl.norririo.stratapp.games.gameTypes.word.angelGame

import android.view.View

import pl.norririo.stratapp.games.gameTypes.GameViewsRenderer

class AngelGameViewsRenderer(
    clickMask: View,
    gameFinishButton: View,
    explanationButton: View
) : GameViewsRenderer(
    badAnswerView = null,
    goodAnswerView = null,
    noClickMask = clickMask,
    gameFinishButton = gameFinishButton,
    explanationButton = explanationButton
) {

    /**
     * A wrong answer here only plays the wrong-cloud sound and changes no view.
     */
    override fun showBadAnswer() {
        stratAppSoundManager.playWrongCloud()
    }

    /**
     * A correct one only plays its sound: the no-click mask would cover the joystick while the
     * clouds still come.
     */
    override fun showGoodAnswer() {
        stratAppSoundManager.playCorrect()
    }
}
