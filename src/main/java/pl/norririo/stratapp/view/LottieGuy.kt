/*
 * Lottie character view that starts a looping idle clip on creation and can switch to a
 * good-answer or bad-answer frame range on request.
 */
package pl.norririo.stratapp.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

class LottieGuy @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    init {
        enableMergePathsForKitKatAndAbove(true)
        startNormalAnim()
    }

    fun startNormalAnim() {
        setAnimation("lottie_animation.js")
        setMaxFrame(140)
        repeatCount = LottieDrawable.INFINITE
        playAnimation()
    }

    fun startBadAnswerAnim() {
        setMinAndMaxFrame(250, 349)
        // A repeat count of 1 plays the range twice, and nothing in this class returns it to the
        // idle loop afterwards.
        repeatCount = 1
        playAnimation()
    }

    fun startGoodAnswerAnim() {
        setMinAndMaxFrame(150, 249)
        repeatCount = 1
        playAnimation()
    }
}
