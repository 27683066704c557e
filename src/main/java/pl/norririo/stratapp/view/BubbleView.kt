/*
 * Provides a bubble widget for layouts, configured by XML attributes. It inflates the shared
 * bubble layout into itself, stretches it to full width and then applies the styled attributes.
 * These set the text, colour, direction, line count, caps, cloud tint and auto-sizing.
 * setBubbleSide flips the cloud image the same way BubbleMessageView does.
 */
package pl.norririo.stratapp.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.layoutInflater

class BubbleView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {
    init {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        context.layoutInflater.inflate(R.layout.view_bubble_message, this, true)
        findViewById<ConstraintLayout>(R.id.bubble_root).also { view ->
            view.layoutParams = view.layoutParams.also {
                it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }

        val attributes: TypedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.BubbleView,
                0, 0)

        try {
            // Read as a plain integer and used in sp below; it defaults to 16.
            val maxTextSize = attributes.getInt(R.styleable.BubbleView_bubbleTextMaxSize, 16)

            attributes.also {
                findViewById<AppCompatTextView>(R.id.bubble_text).also { text ->
                    text.setTextColor(it.getColor(R.styleable.BubbleView_bubbleTextColor, Color.WHITE))
                    // When the attribute is missing, getString returns null.
                    text.setText(it.getString(R.styleable.BubbleView_bubbleText))
                }
                // The bubble points left unless the attribute says otherwise.
                setBubbleSide(it.getBoolean(R.styleable.BubbleView_bubbleToLeft, true))

                findViewById<AppCompatTextView>(R.id.bubble_text).run {
                    setLines(it.getInt(R.styleable.BubbleView_bubbleLines, 1))
                    isAllCaps = it.getBoolean(R.styleable.BubbleView_bubbleAllCaps, true)
                }
                findViewById<ImageView>(R.id.cloud_view).imageTintList = ColorStateList.valueOf(
                        it.getColor(R.styleable.BubbleView_bubbleTint, Color.RED))

                // Sizes go from 12 sp to maxTextSize in steps of 2, so the default gives 12, 14
                // and 16; a maximum of 12 or less is rejected by this call.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        findViewById<AppCompatTextView>(R.id.bubble_text),
                        12,
                        maxTextSize,
                        2,
                        TypedValue.COMPLEX_UNIT_SP)
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a lookup throws.
            attributes.recycle()
        }
    }


    private fun setBubbleSide(pointToLeft: Boolean) {
        if (pointToLeft) {
            // A scaleX of -1 mirrors the cloud so it points left.
            findViewById<ImageView>(R.id.cloud_view).scaleX = -1f
        } else {
            findViewById<ImageView>(R.id.cloud_view).scaleX = 1f
        }
    }
}
