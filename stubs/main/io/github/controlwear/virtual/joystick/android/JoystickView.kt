// Stand-in for io.github.controlwear:virtualjoystick, which no registry here serves: a drawn pad whose drag from its centre is reported as angle (degrees, 0 = right, counter-clockwise) and strength (0-100); release reports 0, 0. With the layout attribute JV_buttonDirection="horizontal" the button moves only sideways, so that only 0 and 180 are reported.
package io.github.controlwear.virtual.joystick.android

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

class JoystickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    fun interface OnMoveListener {
        fun onMove(angle: Int, strength: Int)
    }

    private var onMoveListener: OnMoveListener? = null
    private var dx = 0f
    private var dy = 0f
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val buttonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val horizontal = context.obtainStyledAttributes(
        attrs, intArrayOf(context.resources.getIdentifier("JV_buttonDirection", "attr", context.packageName))
    ).run { (getInt(0, 0) < 0).also { recycle() } }

    private val radius get() = min(width, height) / 2f

    fun setOnMoveListener(listener: OnMoveListener) {
        onMoveListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            dx = 0f
            dy = 0f
            onMoveListener?.onMove(0, 0)
        } else {
            dx = event.x - width / 2f
            dy = if (horizontal) 0f else event.y - height / 2f
            val distance = hypot(dx, dy)
            // The button stays on the pad when the finger leaves it.
            if (distance > radius) {
                dx = dx * radius / distance
                dy = dy * radius / distance
            }
            val angle = (Math.toDegrees(atan2(-dy, dx).toDouble()).toInt() + 360) % 360
            val strength = if (radius > 0) (min(distance, radius) / radius * 100).toInt() else 0
            onMoveListener?.onMove(angle, strength)
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, radius, basePaint)
        canvas.drawCircle(width / 2f + dx, height / 2f + dy, radius / 3, buttonPaint)
    }
}
