/*
 * Shows a speech bubble on top of an image, pointed at a spot given in the bubble model. The
 * constructor adds the bubble to the root as a hidden, zero-scaled view. placeBubbleOnImage sets
 * the text and direction, works out the target point and then pops the bubble in after an optional
 * delay. hide shrinks it back to zero scale and clears its translation.
 */
package pl.norririo.stratapp.view

import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.android.extensions.LayoutContainer
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.dip
import pl.norririo.stratapp.base.layoutInflater
import pl.norririo.stratapp.bubble.BubbleModel
import pl.norririo.stratapp.games.photo.Photo
import pl.norririo.stratapp.games.photo.PhotoDetail
import pl.norririo.stratapp.games.photo.PhotoSize
import pl.norririo.stratapp.math.ImageScaleCalculator

class BubbleMessageView(root: ViewGroup): LayoutContainer {

    override val containerView: View
    var currentBubbleModel: BubbleModel? = null

    init {
        containerView = root.context.layoutInflater.inflate(
                R.layout.view_bubble_message,
                root, false)
        // The bubble is added to root, so its translation is applied in root's layout, the same
        // layout the image's x and y are read from.
        root.addView(containerView)

        containerView.id = R.id.bubble_view
        containerView.elevation = root.context.dip(5).toFloat()
        // Zero scale hides the bubble without removing it, so it still gets measured and its width
        // and height are known when shown.
        containerView.scaleX = 0f
        containerView.scaleY = 0f
    }

    /**
     * @param showDelayed delay in milliseconds before the bubble is shown
     */
    fun placeBubbleOnImage(imageView: ImageView,
                           bubbleModel: BubbleModel,
                           photo: Photo,
                           showDelayed: Long = 0) {
        // Mirrors the cloud image horizontally when the bubble should point left.
        containerView.findViewById<ImageView>(R.id.cloud_view).scaleX =
                if (bubbleModel.pointToLeft) -1f else 1f
        val imageX = imageView.x
        val imageY = imageView.y
        val paddingBottom = imageView.paddingBottom

        currentBubbleModel = bubbleModel
        containerView.findViewById<AppCompatTextView>(R.id.bubble_text).text = bubbleModel.text
        // Positions are always computed against the Hd size; the !! throws if the photo has no Hd
        // entry.
        val photoDetail: PhotoDetail = photo.sizes[PhotoSize.Hd]!!
        val imageScaleCalculator = ImageScaleCalculator(photoDetail.width, photoDetail.height)
        // The returned pair is used as pixel offsets within the image area, which excludes the
        // bottom padding.
        val (xPercentage, yPercentage) = imageScaleCalculator.percentageWhenCenterCrop(
                bubbleModel.text_x,
                bubbleModel.text_y,
                imageView.width.toFloat(),
                imageView.height.toFloat() - paddingBottom)
        // The bubble's width and height are read when the delayed block runs, after layout, not
        // when this method is called.
        containerView.postDelayed({
            // Reset to zero first so a bubble that is already visible pops in again from nothing.
            containerView.scaleX = 0f
            containerView.scaleY = 0f
            // This puts the bubble's bottom edge on the point: with y 300, height 100 and imageY
            // 50, translationY is 250, so the bottom is at 350.
            containerView.translationY = yPercentage.toFloat() - containerView.height + imageY
            // This centres the bubble horizontally on the point: with x 200, width 120 and imageX
            // 10, translationX is 150.
            containerView.translationX = xPercentage.toFloat() - containerView.width/2f + imageX

            containerView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(250)
                    .start()
        }, showDelayed)
    }

    fun hide(withAnimation: Boolean = true) {
        if (withAnimation) {
            // Shrinks the bubble while also moving it back to zero translation, over 250 ms.
            containerView.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationX(0f)
                    .translationY(0f)
                    .setInterpolator(AccelerateInterpolator())
                    .setDuration(250)
                    .start()
        } else {
            // Same end state as the animated branch, applied at once.
            containerView.scaleX = 0f
            containerView.translationY = 0f
            containerView.translationX = 0f
            containerView.scaleY = 0f
        }
    }
}
