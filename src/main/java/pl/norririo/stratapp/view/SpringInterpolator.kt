/*
 * Interpolator computing 2^(-10t)·sin((t − factor/4)·2π/factor) + 1: at t = 0 this is sin(−π/2) +
 * 1 = 0, and at t = 1 it is within 0.001 of 1.
 */
package pl.norririo.stratapp.view

import android.view.animation.Interpolator
import kotlin.math.pow
import kotlin.math.sin

class SpringInterpolator(private val factor: Float = 0.7f) : Interpolator {

    // Exponentially damped sine that overshoots and settles at 1
    override fun getInterpolation(input: Float): Float {
        val pow = 2.0.pow((-10 * input).toDouble())
        val c = (input - factor / 4) * (2 * Math.PI) / factor
        val sin = sin(c)
        return (pow * sin + 1).toFloat()
    }
}
