/*
 * A modal dialog laid over the given ConstraintLayout. On first access, containerView attaches the
 * inflated layout and moves its card and buttons below the view. show fills the buttons, colours
 * and texts from a DialogDescription, slides the dialog up over 500 ms and binds the title and
 * photo in a later post. Each button hides the dialog and calls the listener after the slide-out
 * ends. Subclasses can supply another layout through dialogView and get a callback through
 * onDescriptionLoaded.
 */
package pl.norririo.stratapp.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import kotlinx.android.extensions.LayoutContainer

import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.compatColor
import pl.norririo.stratapp.base.fadeIn
import pl.norririo.stratapp.base.fadeOut
import pl.norririo.stratapp.base.getLayoutInflater
import pl.norririo.stratapp.base.hide
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.show
import pl.norririo.stratapp.games.photo.PhotoSize
import pl.norririo.stratapp.view.BubbleMessageView

open class DialogView(
        private val root: ConstraintLayout,
        private val dialogClickListener: (DialogClickListener)
) : LayoutContainer {
        /**
         * Set the moment show or hide is called, so it reflects the intent even while the slide
         * animation is still running.
         */
        var isVisible = false
                private set
        protected val context: Context = root.context

        /**
         * Touching this lazy property also reads containerView, so it attaches the dialog to root
         * if that has not happened yet.
         */
        private val bubbleView by lazy { BubbleMessageView(containerView.findViewById(R.id.dialog_content_root)) }

        private val showAnimationDuration = 500L
        /**
         * Runs once: adds the view, hides the dim background, and posts initialHide so the offset
         * is read from the container's laid-out height instead of zero.
         */
        override val containerView: View by lazy {
                root.addView(dialogView)

                with(dialogView) {
                        findViewById<View>(R.id.dialog_background).visibility = View.GONE
                        post { initialHide() }
                }
                dialogView
        }

        /**
         * Inflated without attaching, so containerView decides when it joins root. An override
         * must still contain every id looked up in this class.
         */
        protected open val dialogView: View by lazy {
                context.getLayoutInflater()
                        .inflate(R.layout.view_dialog, root, false)
        }

        /**
         * @param dialogDescription - Description for whole view
         */
        fun show(dialogDescription: DialogDescription) {
                isVisible = true
                val type = dialogDescription.type
                // Clears any bubble from a previous description before the new one is bound.
                bubbleView.hide(false)
                if (dialogDescription.hideNegativeButton) dialogView.findViewById<Button>(R.id.dialog_negative).hide()
                else dialogView.findViewById<Button>(R.id.dialog_negative).show()

                if (dialogDescription.isSuccess) {
                        dialogView.findViewById<TextView>(R.id.dialog_info).setBackgroundColor(context.compatColor(R.color.positiveDialogColor))
                } else {
                        dialogView.findViewById<TextView>(R.id.dialog_info).setBackgroundColor(context.compatColor(R.color.negativeDialogColor))
                }
                dialogView.findViewById<Button>(R.id.dialog_positive).text = dialogDescription.positiveText
                dialogView.findViewById<Button>(R.id.dialog_negative).text = dialogDescription.negativeText

                if (dialogDescription.isNegativeTextStyled) {
                        dialogView.findViewById<Button>(R.id.dialog_negative).setBackgroundResource(R.drawable.button_background)
                } else dialogView.findViewById<Button>(R.id.dialog_negative).background = null

                if (dialogDescription.hideNegativeButton) dialogView.findViewById<Button>(R.id.dialog_negative).visibility = View.GONE
                else dialogView.findViewById<Button>(R.id.dialog_negative).visibility = View.VISIBLE

                // An empty positive text hides the positive button.
                if (dialogDescription.positiveText.isEmpty()) dialogView.findViewById<Button>(R.id.dialog_positive).visibility = View.GONE
                else dialogView.findViewById<Button>(R.id.dialog_positive).visibility = View.VISIBLE

                // Posted, so the title, image and bubble are bound one frame later, after this
                // pass of visibility changes.
                dialogView.post { bindDescriptionToView(dialogDescription) }

                dialogView.findViewById<View>(R.id.dialog_background).fadeIn(200)
                // Listeners are replaced on each show and capture this description's type. The
                // callback waits showAnimationDuration, 500 ms, so it fires after the slide-out
                // ends.
                dialogView.findViewById<Button>(R.id.dialog_positive).onClick {
                        this.hide()
                        it.postDelayed({ dialogClickListener.onPositive(type) }, showAnimationDuration)
                }
                dialogView.findViewById<Button>(R.id.dialog_negative).onClick {
                        this.hide()
                        it.postDelayed({ dialogClickListener.onNegative(type) }, showAnimationDuration)
                }
                // Keeps the background clickable while shown; hide turns this off again.
                dialogView.findViewById<View>(R.id.dialog_background).isClickable = true
                // Slides up from one container height below to rest. For example, with an 800 px
                // container it goes from 800 to 0.
                animateFromTo(containerView.height.toFloat(), 0f)
                onDescriptionLoaded(dialogDescription)
        }

        fun hide() {
                isVisible = false
                dialogView.findViewById<View>(R.id.dialog_background).fadeOut(200)
                dialogView.findViewById<View>(R.id.dialog_background).isClickable = false
                // The reverse slide, from rest back down by the container height.
                animateFromTo(0f, containerView.height.toFloat())
                bubbleView.hide()
        }

        private fun bindDescriptionToView(dialogDescription: DialogDescription) {
                dialogView.findViewById<TextView>(R.id.dialog_info).text = dialogDescription.title

                val bubbleModel = dialogDescription.bubbleModel
                val photo = dialogDescription.photo
                // The image view is looked up with a safe call, so a layout without dialog_image
                // skips the photo and bubble. When bubbleModel is set, photo must be non-null, or
                // the `!!` throws.
                dialogView.findViewById<ImageView>(R.id.dialog_image)?.let {
                        photo?.sizes?.get(PhotoSize.Hd)?.showOnImageView(it)
                        if (bubbleModel != null) {
                                bubbleView.placeBubbleOnImage(it, bubbleModel, photo!!, showAnimationDuration)
                        } else {
                                bubbleView.hide()
                        }
                }
        }

        /**
         * Each call starts a new animator that applies one shared offset to the card and both
         * buttons, so they move as a unit.
         */
        private fun animateFromTo(from: Float, to: Float) {
                val animator = ValueAnimator.ofFloat(from, to)
                animator.addUpdateListener {
                        val value = it.animatedValue as Float
                        dialogView.findViewById<Button>(R.id.dialog_positive).translationY = value
                        dialogView.findViewById<Button>(R.id.dialog_negative).translationY = value
                        dialogView.findViewById<CardView>(R.id.dialog_card).translationY = value
                }
                animator.interpolator = FastOutSlowInInterpolator()
                animator.duration = showAnimationDuration
                animator.start()
        }

        /**
         * Places the three views at the same offset as the end of a hide, without animating.
         */
        protected fun initialHide() {
                val translationY = containerView.height.toFloat()
                dialogView.findViewById<Button>(R.id.dialog_positive).translationY = translationY
                dialogView.findViewById<Button>(R.id.dialog_negative).translationY = translationY
                dialogView.findViewById<CardView>(R.id.dialog_card).translationY = translationY
        }
        /**
         * Called at the end of show, before the posted bindDescriptionToView has run.
         */
        open protected fun onDescriptionLoaded(dialogDescription: DialogDescription) {}
}
