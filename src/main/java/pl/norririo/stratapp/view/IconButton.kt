/*
 * Pill-shaped button whose label, icon and optional icon tint come from XML attributes, drawn over
 * a horizontal two-color gradient. The view's own elevation is handed to the background child so
 * the shadow belongs to the gradient, and the icon is raised above it. Click listeners are
 * forwarded to that background child instead of this frame.
 */
package pl.norririo.stratapp.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlinx.android.synthetic.main.view_icon_button.view.*
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.dip
import pl.norririo.stratapp.base.getLayoutInflater

class IconButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        clipChildren = false
        context.getLayoutInflater().inflate(R.layout.view_icon_button, this, true)
        prepareBackground()

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.IconButton, 0, 0)
        try {
            typedArray.apply {
                icon_button_text.text = getString(R.styleable.IconButton_buttonLabel) ?: ""
                icon_button_icon.setImageResource(getResourceId(R.styleable.IconButton_buttonIconSrc, 0))
                // -1 marks a missing tint, and any other color becomes the icon's tint list.
                val color = getColor(R.styleable.IconButton_buttonIconTint, -1)
                println("Color in IconButton $color")
                if (color != -1) {
                    icon_button_icon.imageTintList = ColorStateList.valueOf(color)
                }
            }
        } finally {
            typedArray.recycle()
        }
        // Order matters here: the XML elevation is copied to the background before this frame's
        // elevation is zeroed, so the icon ends up at 0 + dip(8).
        icon_button_background.elevation = elevation
        elevation = 0f
        icon_button_icon.elevation = elevation + context.dip(8)
    }

    private fun prepareBackground() {
        val startColor = Color.parseColor("#FF53DC99")
        val endColor = Color.parseColor("#FF4BC8CC")

        // Height is only known after layout, so the rounded gradient is applied in post
        post {
            icon_button_background.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(startColor, endColor)
            ).apply {
                gradientType = GradientDrawable.LINEAR_GRADIENT
                // height is the IconButton's own height, because the drawable has no such
                // property; a 96 px tall button gets a 48 px radius, which gives fully rounded
                // ends.
                cornerRadius = height / 2f
            }
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        icon_button_background.setOnClickListener(l)
    }
}
