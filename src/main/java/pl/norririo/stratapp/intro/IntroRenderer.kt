/*
 * Drives the clip path of a CuttableImageView built by WavePathCreator. initializeWave draws the
 * frame at fraction 0. straightWave animates the fraction from 0 to 1 and bendWave from 1 to 0. On
 * each frame the path is rebuilt with height maxHeightPerc + addStraightWavePerc * fraction, and
 * the fraction itself is passed as the second argument.
 */
package pl.norririo.stratapp.intro

import android.animation.ValueAnimator
import android.view.animation.Interpolator

import pl.norririo.stratapp.view.wave.CuttableImageView
import pl.norririo.stratapp.view.wave.WavePathCreator

class IntroRenderer(
        private val maxHeightPerc: Float,
        private val addStraightWavePerc: Float,
        height: Int,
        width: Int,
        private val waveAnimationInterpolator: Interpolator,
        private val waveAnimationDuration: Long
) {

    private var waveCreator = WavePathCreator(width, height)

    fun initializeWave(backgroundView: CuttableImageView) {
        backgroundView.setPathAndInvalidate(waveCreator.createWave(maxHeightPerc, 0f))
    }

    fun straightWave(backgroundView: CuttableImageView) {
        // For example, with maxHeightPerc 0.3 and addStraightWavePerc 0.2, a frame at fraction 0.5
        // requests height 0.4.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val animatedValue = (it.animatedValue as Float)
                backgroundView.setPathAndInvalidate(
                        waveCreator.createWave(maxHeightPerc + addStraightWavePerc * animatedValue, animatedValue)
                )
            }
        }
        animator.interpolator = waveAnimationInterpolator
        animator.duration = waveAnimationDuration
        animator.start()
    }

    fun bendWave(backgroundView: CuttableImageView) {
        // This runs the reverse of straightWave and ends on the same path initializeWave draws,
        // because fraction 0 gives height maxHeightPerc and second argument 0.
        val animator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val animatedValue = (it.animatedValue as Float)
                backgroundView.setPathAndInvalidate(
                        waveCreator.createWave(maxHeightPerc + addStraightWavePerc * animatedValue, animatedValue)
                )
            }
        }
        animator.interpolator = waveAnimationInterpolator
        animator.duration = waveAnimationDuration
        animator.start()
    }
}
