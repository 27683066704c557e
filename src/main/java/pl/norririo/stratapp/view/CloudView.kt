/*
 * Provides a cloud-shaped text widget for layouts. It follows the same pattern as BubbleView, but
 * uses the view_cloud layout and the CloudView attributes, and it has no direction flip. The
 * inflated root is stretched to full width. The styled attributes then set the text, colour, line
 * count, caps, cloud tint and auto-sizing.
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

class CloudView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {
    init {
        // attachToRoot is true, so the cloud layout becomes this FrameLayout's child.
        context.layoutInflater.inflate(R.layout.view_cloud, this, true)
        findViewById<ConstraintLayout>(R.id.cloud_root).also { view ->
            view.layoutParams = view.layoutParams.also {
                // Stretches the inflated root to the full width of this view.
                it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }

        val attributes: TypedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CloudView,
                0, 0)

        try {
            // An integer treated as sp below, defaulting to 16.
            val maxTextSize = attributes.getInt(R.styleable.CloudView_cloudTextMaxSize, 16)

            attributes.also {
                findViewById<AppCompatTextView>(R.id.cloud_text).also { text ->
                    text.setTextColor(it.getColor(R.styleable.CloudView_cloudTextColor, Color.WHITE))
                    text.setText(it.getString(R.styleable.CloudView_cloudText))
                }
                findViewById<AppCompatTextView>(R.id.cloud_text).run {
                    // Defaults are one line and all caps unless the attributes say otherwise.
                    setLines(it.getInt(R.styleable.CloudView_cloudLines, 1))
                    isAllCaps = it.getBoolean(R.styleable.CloudView_cloudAllCaps, true)
                }
                // The tint colours the cloud image and defaults to red.
                findViewById<ImageView>(R.id.cloud_view).imageTintList = ColorStateList.valueOf(
                        it.getColor(R.styleable.CloudView_cloudTint, Color.RED))

                // Sizes range from 12 sp to maxTextSize in 2 sp steps; a maximum of 12 or less
                // makes this call throw.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        findViewById<AppCompatTextView>(R.id.cloud_text),
                        12,
                        maxTextSize,
                        2,
                        TypedValue.COMPLEX_UNIT_SP)
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // fails.
            attributes.recycle()
        }
    }
}
