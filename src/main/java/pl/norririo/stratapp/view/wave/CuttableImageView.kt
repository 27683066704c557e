package pl.norririo.stratapp.view.wave

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.util.AttributeSet
import android.widget.ImageView

class CuttableImageView(context: Context?, attrs: AttributeSet?) : ImageView(context, attrs) {

    private var path: Path? = null

    var pathCreator: ((Int, Int) -> Path)? = null
        set(value) {
            field = value
            // The path is created once the view has been laid out and has its size
            if (field != null) post {
                path = createPath(value!!)
                invalidate()
            }
        }

    private fun createPath(value: ((Int, Int) -> Path)): Path {
        return value.invoke(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        // The layout preview has no pathCreator, so it draws a fixed wave.
        if (isInEditMode) path = WaveBezierPath(width, height)
        // Cuts the path area out of the drawn image
        path?.apply { canvas.clipPath(this, Region.Op.DIFFERENCE) }
        super.onDraw(canvas)
    }

    /**
     * A path still pending from pathCreator can later replace this one.
     */
    fun setPathAndInvalidate(path: Path) {
        this.path = path
        invalidate()
    }
}
