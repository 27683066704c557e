/*
 * Shows one pooled cloud as a layout inflated into root and moved through translationY. A view
 * starts at root's bottom edge. getMovedDistance, root height minus translationY, grows only as
 * translationY falls. Activation loads the cloud's text, x and width, then resets the tint,
 * collision flag and position. A collision tints the cloud and replaces its text with a verdict.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.extensions.LayoutContainer

import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.compatColor
import pl.norririo.stratapp.base.getLayoutInflater
import pl.norririo.stratapp.base.toTranslationRect

class LayoutCloudView(
    private val root: ConstraintLayout
) : LayoutContainer, CloudView {
    companion object {
        /**
         * Shared by all instances, so ids start at 1 and rise in creation order.
         */
        private var lastCloudId = 0
    }

    private var cloudData: Cloud? = null
    /**
     * Set by onCollision and cleared by resetView; the manager skips views that have collided.
     */
    private var collided = false
    /**
     * Only a flag: deactivate neither hides nor moves the view.
     */
    private var active = false

    override val containerView: View
    private val cloudId: Int

    /**
     * Lazy, so App.instance is first read on a collision.
     */
    private val deathColor: Int by lazy {
        App.instance.compatColor(R.color.death_color)
    }
    private val lifeColor: Int by lazy {
        App.instance.compatColor(R.color.life_color)
    }

    init {
        containerView = root.context
            .getLayoutInflater()
            .inflate(R.layout.view_cloud, root, false)
        root.addView(containerView)
        // A hardware layer keeps the drawn content cached while the translation changes.
        containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        cloudId = ++lastCloudId

        // Starts at the root's bottom edge, so getMovedDistance is 0. Before the root is laid out its
        // height is 0.
        containerView.translationY = root.height.toFloat()
    }

    override fun getRect(): Rect = containerView.toTranslationRect()

    override fun getCloud(): Cloud? = cloudData

    fun setCloud(cloud: Cloud?) {
        cloudData = cloud
    }

    override fun getHadCollision(): Boolean = collided

    fun setHadCollision(hadCollision: Boolean) {
        collided = hadCollision
    }

    override fun isActive(): Boolean = active

    fun setActive(isActive: Boolean) {
        active = isActive
    }

    override fun getId(): Int = cloudId

    override fun onCollision(): Boolean {
        // A missing cloud counts as a wrong word.
        val correctWord = getCloud()?.word?.isCorrect == true

        setHadCollision(true)

        // The verdict text stays until resetCloud sets the word on the next activation.
        if (correctWord) showCorrect() else showIncorrect()

        return correctWord
    }

    private fun showIncorrect() {
        containerView.findViewById<ImageView>(R.id.cloud_view).imageTintList = ColorStateList.valueOf(deathColor)

        containerView.findViewById<AppCompatTextView>(R.id.cloud_text).apply {
            text = "WRONG!"
        }
    }

    private fun showCorrect() {
        containerView.findViewById<ImageView>(R.id.cloud_view).imageTintList = ColorStateList.valueOf(lifeColor)

        containerView.findViewById<AppCompatTextView>(R.id.cloud_text).apply {
            text = "CORRECT"
        }
    }

    private fun resetBackground() {
        containerView.findViewById<ImageView>(R.id.cloud_view).imageTintList = ColorStateList.valueOf(Color.WHITE)
    }

    override fun moveBy(translationY: Float) {
        containerView.translationY += translationY
    }

    override fun getMovedDistance(): Float {
        // A root height of 2000 and a translationY of 1500 give 500.
        return root.height - containerView.translationY
    }

    override fun deactivate() {
        setActive(false)
    }

    private fun resetCloud(cloud: Cloud) {
        containerView.findViewById<AppCompatTextView>(R.id.cloud_text).apply {
            text = cloud.word.text
        }
        containerView.x = cloud.x
        // Reassigning layoutParams applies the new width, truncated: 270.9 becomes 270.
        containerView.layoutParams = containerView.layoutParams
            .also { it.width = cloud.width.toInt() }
    }

    override fun resetView() {
        setHadCollision(false)
        resetBackground()
        containerView.translationY = root.height.toFloat()
    }

    /**
     * Restores the word text after a verdict, and resetView clears the tint and the collision
     * flag.
     */
    override fun activateAndResetTranslation(cloud: Cloud) {
        setActive(true)
        setCloud(cloud)
        resetCloud(cloud)
        resetView()
    }
}
