/*
 * Builds the same bottom-strip wave shape as WaveBezierPath, but with a chosen edge height and a
 * flattening factor, returning a new Path on each call.
 */
package pl.norririo.stratapp.view.wave

import android.graphics.Path
import android.view.View

class WavePathCreator(val width: Int, val height: Int) {

    /**
     * Reads the view's size at this moment, so a view not yet laid out gives zero size and a
     * collapsed shape.
     */
    constructor(view: View) : this(view.width, view.height)

    private fun percHeight(perc: Float) = height * perc

    private fun percWidth(perc: Float) = width * perc

    /**
     * straightenPerc 1 gives a flat line at heightPerc. At 0, heightPerc .76 gives control points
     * .68 and .83, the same shape as WaveBezierPath.
     */
    fun createWave(heightPerc: Float, straightenPerc: Float): Path {
        // heightPerc .5 with straightenPerc .5 gives control heights .46 and .535.
        val bezHeightPerc1 = heightPerc - calculateControlPoint(.08f, straightenPerc)
        val bezHeightPerc2 = heightPerc + calculateControlPoint(.07f, straightenPerc)
        return Path().apply {
            moveTo(0f, percHeight(1f))
            lineTo(0f, percHeight(heightPerc))
            cubicTo(
                percWidth(.45f), percHeight(bezHeightPerc1),
                percWidth(0.5f), percHeight(bezHeightPerc2),
                percWidth(1f), percHeight(heightPerc)
            )
            lineTo(percWidth(1f), percHeight(1f))
            lineTo(percWidth(0f), percHeight(1f))
            close()
        }
    }

    private fun calculateControlPoint(value: Float, straightenPerc: Float) = value * (1 - straightenPerc)
}
