/*
 * Shows a score as plain decimal text in the points_value TextView of the inflated view_points
 * layout.
 */
package pl.norririo.stratapp.view.score

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.getLayoutInflater

class PointsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        context.getLayoutInflater().inflate(R.layout.view_points, this, true)
    }

    fun showPoints(points: Int) {
        // The TextView is looked up again on each call.
        findViewById<TextView>(R.id.points_value).text = points.toString()
    }
}
