/*
 * Quiz answer row showing a letter and a word's text over a rounded gradient, and a tap reports
 * the bound word back to the caller. setWord binds the content, the click handling and the
 * visibility; showCorrect, showIncorrect and showNormal then swap the background between a flat
 * good color, a flat bad color and the original two-color gradient. Elevation moves from the frame
 * to the background, so both texts sit dip(8) above it.
 */
package pl.norririo.stratapp.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import kotlinx.android.synthetic.main.view_quiz_question.view.*
import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.compatColor
import pl.norririo.stratapp.base.dip
import pl.norririo.stratapp.base.getLayoutInflater
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.games.gameTypes.word.Word

class QuizQuestionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Set only by setWord; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var word: Word
    private val normalStartColor = Color.parseColor("#99FFFFFF")
    private val normalEndColor = Color.parseColor("#CCFFFFFF")

    init {
        clipChildren = false
        context.getLayoutInflater().inflate(R.layout.view_quiz_question, this, true)
        prepareBackground()
        quiz_button_background.elevation = elevation
        elevation = 0f
        quiz_letter_text.elevation = elevation + context.dip(8)
        quiz_text.elevation = elevation +context.dip(8)
    }

    private fun prepareBackground() {
        // Posted so that height is known, and the radius is half this view's height.
        post {
            quiz_button_background.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(normalStartColor, normalEndColor)
            ).apply {
                gradientType = GradientDrawable.LINEAR_GRADIENT
                cornerRadius = height / 2f
            }
        }
    }

    fun setWord(word: Word, letter: String, doOnClick: (Word) -> Unit) {
        this.word = word
        quiz_letter_text.text = letter
        quiz_text.text = word.text
        // The tap handler goes on the background button and passes the word given to this call.
        val button = findViewById<Button>(R.id.quiz_button_background)
        button.onClick { doOnClick(word) }
        visibility = View.VISIBLE
    }

    fun showCorrect() {
        setBackgroundGradientColor(App.instance.compatColor(R.color.quiz_good_color))
    }

    fun showIncorrect() {
        setBackgroundGradientColor(App.instance.compatColor(R.color.quiz_bad_color))
    }

    fun showNormal() {
        setBackgroundGradientColor(normalStartColor, normalEndColor)
    }

    /**
     * A single argument gives a flat fill because both gradient stops match. This runs
     * immediately, unlike prepareBackground, so calling it before layout gives a corner radius of
     * 0.
     */
    private fun setBackgroundGradientColor(fromColor: Int, toColor: Int = fromColor) {
        quiz_button_background.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(fromColor, toColor)
        ).apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            cornerRadius = height / 2f
        }
    }
}
