/*
 * Draws a clock face whose hand sits on a circle around the background image, with counter text
 * showing the remaining seconds. Callers drive it through the two listener methods:
 * initializeClock places the hand at once, and onSecondChange animates it to the new angle. Both
 * methods also reprint the time. The hand's position comes from one ConstraintSet that is edited
 * and reapplied to clock_root on each change, so each step replaces the previous circle constraint
 * and rotation.
 */
package pl.norririo.stratapp.time.clock

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.compatColor
import pl.norririo.stratapp.base.getLayoutInflater
import pl.norririo.stratapp.time.Seconds

class ClockView(context: Context, attributeSet: AttributeSet): ConstraintLayout(context, attributeSet), ClockListener {

    /**
     * Working copy of the inflated layout's constraints; edits to it take effect only when applyTo
     * is called.
     */
    private val constraintSet = ConstraintSet()
    private var clockRadius: Int = 0
    /**
     * Angle from the last unanimated placement, reapplied once the radius becomes known after
     * layout.
     */
    private var lastAngle = 0f


    init {
        context.getLayoutInflater().inflate(R.layout.view_clock, this, true)
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.clock_root))

        val attributes = context.theme.obtainStyledAttributes(attributeSet, R.styleable.ClockView, 0, 0)

        try {
            val textSize: Float = attributes.getFloat(R.styleable.ClockView_clockTextSize, 16f)
            findViewById<AppCompatTextView>(R.id.clock_counter_text).setTextSize(textSize)
        } finally {
            attributes.recycle()
        }

        // The radius depends on the measured height, so it is set once the view is laid out
        post {
            // For example, a view 500 px tall gives a 100 px radius. Until this runs the radius is
            // 0, so an earlier initializeClock places the hand at the centre.
            clockRadius = height/5
            constraintSet.constrainCircle(R.id.clock_hand, R.id.clock_background, clockRadius, lastAngle)
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.clock_root))
        }
    }


    private fun printSeconds(seconds: Seconds, showShortTime: Boolean) {
        findViewById<AppCompatTextView>(R.id.clock_counter_text).setText(seconds.toString())
        val color = if(showShortTime) context.compatColor(R.color.clock_short_text) else context.compatColor(R.color.clock_text)
        findViewById<AppCompatTextView>(R.id.clock_counter_text).setTextColor(color)
    }

    private fun moveHandBySeconds(newAngle: Int) {
        val angleFloat = newAngle.toFloat()
        lastAngle = angleFloat
        constraintSet.constrainCircle(R.id.clock_hand, R.id.clock_background, clockRadius, angleFloat)
        // Setting the hand's rotation to the same angle keeps its rotation in step with its
        // position on the circle.
        constraintSet.setRotation(R.id.clock_hand, angleFloat)
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.clock_root))
    }

    @SuppressLint("Recycle")
    private fun animateHandBySeconds(newAngle: Int) {
        // The animation starts from the hand's current rotation, so each one continues from
        // wherever the previous one left the hand.
        val animator = ValueAnimator.ofFloat(
            findViewById<ImageView>(R.id.clock_hand).rotation,
            newAngle.toFloat()
        )

        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float


            constraintSet.constrainCircle(R.id.clock_hand,
                R.id.clock_background, clockRadius, animatedValue)
            constraintSet.setRotation(R.id.clock_hand, animatedValue)
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.clock_root))
        }

        // The overshoot interpolator swings the hand slightly past the target before it settles,
        // all within 200 ms.
        animator.interpolator = OvershootInterpolator()
        animator.duration = 200
        animator.start()

    }


    override fun onSecondChange(angle: Int, timeLeft: Seconds, showShortTime: Boolean) {
        animateHandBySeconds(angle)
        printSeconds(timeLeft, showShortTime)
    }

    override fun initializeClock(angle: Int, wholeTime: Seconds, showShortTime: Boolean) {
        moveHandBySeconds(angle)
        printSeconds(wholeTime, showShortTime)
    }
}
