/*
 * Row of seven palette buttons tinted from the palette_colors string array, which report taps by
 * position to a single listener supplied by the caller.
 */
package pl.norririo.stratapp.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlinx.android.synthetic.main.view_palette.view.*
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.getLayoutInflater
import pl.norririo.stratapp.base.onClick

class PaletteView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Lazy, so the synthetic lookups first run inside applyColors, after the layout has been
     * inflated in init.
     */
    val buttons by lazy {
        arrayOf<View?>(
            palette_button_1,
            palette_button_2,
            palette_button_3,
            palette_button_4,
            palette_button_5,
            palette_button_6,
            palette_button_7
        )
    }

    init {
        context.getLayoutInflater().inflate(R.layout.view_palette, this, true)
        applyColors()
    }

    fun setUpClickListener(listener: (Int) -> Unit) {
        buttons.forEachIndexed { index, button ->
            button?.onClick { listener(index) }
        }
    }

    private fun applyColors() {
        val paletteColors = resources.getStringArray(R.array.palette_colors).map { Color.parseColor(it) }
        // zip stops at the shorter list, so with fewer than seven colors the remaining buttons
        // keep their layout tint, and any extra colors are ignored.
        val combined = buttons.zip(paletteColors)
        combined.forEach { (paint, color) ->
            paint!!.backgroundTintList = ColorStateList.valueOf(color)
        }
    }
}
