/*
 * Inflates its own layout into this frame and lets a caller bind an optional explanation: with
 * text, the button is fully opaque and a tap hands the text to the playing listener; without it,
 * the button is dimmed.
 */
package pl.norririo.stratapp.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlinx.android.synthetic.main.view_explanation_button.view.*
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.getLayoutInflater
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.games.playable.PlayingListener

class ExplanationButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        context.getLayoutInflater().inflate(R.layout.view_explanation_button, this, true)
    }

    fun bindExplanation(explanation: String?, playingListener: PlayingListener) {
        // isNullOrEmpty smart-casts explanation to a non-null String in the else branch, while
        // null and empty text both take the dimmed path with an empty tap handler.
        if (explanation.isNullOrEmpty()) {
            this.explanation_button.alpha = 0.25f
            this.explanation_background.alpha = 0.25f
            onClick { }
        } else {
            onClick { playingListener.showExplanations(explanation) }
            this.explanation_button.alpha = 1f
            this.explanation_background.alpha = 1f
        }
    }
}
