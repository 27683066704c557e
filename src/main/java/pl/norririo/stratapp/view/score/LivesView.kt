/*
 * Shows life icons from the view_lives layout; init collects lives_root's children, and showLives
 * hides slots past the maximum and tints lost lives first.
 */
package pl.norririo.stratapp.view.score

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.android.synthetic.main.view_lives.view.lives_root

import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.compatColor
import pl.norririo.stratapp.base.getLayoutInflater

class LivesView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Slots in layout order; a child of lives_root that is not an ImageView makes the cast in init
     * throw.
     */
    private val liveView = ArrayList<ImageView>()
    private val deathColor = context.compatColor(R.color.death_color)
    private val lifeColor = context.compatColor(R.color.life_color)

    init {
        context.getLayoutInflater().inflate(R.layout.view_lives, this, true)
        val childCount = lives_root.childCount
        for (index in 0 until childCount) {
            liveView.add(lives_root.getChildAt(index) as ImageView)
        }
    }

    fun showLives(maxLives: Int, livesLeft: Int) {
        // Shows the slots up to the maximum number of lives and hides the ones beyond it
        for (index in liveView.indices) liveView[index].visibility = if (index < maxLives) View.VISIBLE else View.INVISIBLE
        // maxLives 3, livesLeft 1 gives 2: slots 0 and 1 get the death tint and slot 2 the life
        // tint; a negative count tints every slot as living.
        val deathCount = maxLives - livesLeft
        for (index in liveView.indices) {
            if (index < deathCount) liveView[index].imageTintList = ColorStateList.valueOf(deathColor)
            else liveView[index].imageTintList = ColorStateList.valueOf(lifeColor)
        }
    }
}
