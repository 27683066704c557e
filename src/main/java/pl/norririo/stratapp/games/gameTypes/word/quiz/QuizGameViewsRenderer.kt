/*
 * Extends the shared answer-result renderer with an image. It is scaled up showing an angel
 * drawable for a good answer or a boom drawable for a bad one, and scaled down whenever result
 * views are hidden. Each override runs the base behaviour first.
 */
package pl.norririo.stratapp.games.gameTypes.word.quiz

import android.view.View
import android.widget.ImageView
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.scaleDown
import pl.norririo.stratapp.base.scaleUp
import pl.norririo.stratapp.games.gameTypes.GameViewsRenderer

class QuizGameViewsRenderer(
    badAnswerView: View,
    goodAnswerView: View,
    gameFinishButton: View,
    explanationButton: View,
    noClickMask: View,
    private val quizAnswerImage: ImageView
) : GameViewsRenderer(badAnswerView, goodAnswerView, gameFinishButton, explanationButton, noClickMask) {

    override fun hideAnswerResultViews(paused: Boolean) {
        super.hideAnswerResultViews(paused)

        quizAnswerImage.scaleDown()
    }

    override fun showGoodAnswer() {
        super.showGoodAnswer()

        quizAnswerImage.setImageResource(R.drawable.angel)
        quizAnswerImage.scaleUp()
    }

    override fun showBadAnswer() {
        super.showBadAnswer()

        quizAnswerImage.setImageResource(R.drawable.boom)
        quizAnswerImage.scaleUp()
    }
}
