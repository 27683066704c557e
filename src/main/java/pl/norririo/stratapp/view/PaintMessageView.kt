/*
 * Text label over a palette image, configured entirely from XML attributes: color, text, line
 * count, capitalization, and whether the correct or error palette drawable is shown. The text
 * auto-sizes uniformly to fit the given lines.
 */
package pl.norririo.stratapp.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import kotlinx.android.synthetic.main.view_palette_message.view.*
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.getLayoutInflater

class PaintMessageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        context.getLayoutInflater().inflate(R.layout.view_palette_message, this, true)
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.PaintMessageView, 0, 0)
        try {
            // Defaults when attributes are absent: max size 16, white text, one line, all caps and
            // the correct drawable.
            val maxSize = typedArray.getInt(R.styleable.PaintMessageView_paintTextMaxSize, 16)

            paint_text.setTextColor(typedArray.getColor(R.styleable.PaintMessageView_paintTextColor, Color.WHITE))
            paint_text.text = typedArray.getString(R.styleable.PaintMessageView_paintText)
            paint_text.setLines(typedArray.getInt(R.styleable.PaintMessageView_paintLines, 1))
            paint_text.setAllCaps(typedArray.getBoolean(R.styleable.PaintMessageView_paintAllCaps, true))
            setDrawable(typedArray.getBoolean(R.styleable.PaintMessageView_paintCorrect, true))

            // Uniform auto-size runs from 12 sp up to maxSize sp in 2 sp steps, so the default 16
            // allows 12, 14 and 16 sp; maxSize must exceed 12, or the platform rejects the
            // configuration.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                paint_text,
                12,
                maxSize,
                2,
                TypedValue.COMPLEX_UNIT_SP
            )
        } finally {
            typedArray.recycle()
        }
    }

    private fun setDrawable(correct: Boolean) {
        val drawable = if (correct) R.drawable.palette_correct else R.drawable.palette_error
        palette_view.setImageResource(drawable)
    }
}
