/*
 * Builds a closed region in view pixels: the bottom strip below a wave that starts and ends at 76%
 * of the height, with control points at 68% and 83%.
 */
package pl.norririo.stratapp.view.wave

import android.graphics.Path

class WaveBezierPath(val width: Int, val height: Int) : Path() {

    init {
        moveTo(0f, percHeight(1f))
        lineTo(0f, percHeight(.76f))
        cubicTo(
            percWidth(.45f), percHeight(0.68f),
            percWidth(0.5f), percHeight(0.83f),
            percWidth(1f), percHeight(0.76f)
        )
        lineTo(percWidth(1f), percHeight(1f))
        lineTo(percWidth(0f), percHeight(1f))
        close()
    }

    fun percHeight(perc: Float) = height * perc

    fun percWidth(perc: Float) = width * perc
}
