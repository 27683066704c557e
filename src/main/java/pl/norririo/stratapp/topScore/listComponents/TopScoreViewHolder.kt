/*
 * Binds one top-score row. On the first bind it tints the four text views with the shared accent
 * color, and on every bind it copies the row model's four preformatted strings into them. The
 * synthetic row_top_score view accessors find their views through containerView, which is the
 * inflated row.
 */
package pl.norririo.stratapp.topScore.listComponents

import android.view.View

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_top_score.*

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.compatColor
import pl.norririo.stratapp.topScore.model.TopScoreRowModel

class TopScoreViewHolder(itemView: View) : BaseViewHolder<TopScoreRowModel>(itemView), LayoutContainer {
    private var colorsInitialized = false

    override val containerView: View = itemView

    // Colors are applied only once per holder, on the first bind
    private fun initializeColors() {
        if (!colorsInitialized) {
            colorsInitialized = true

            score_name.setTextColor(accentColor)
            score_number.setTextColor(accentColor)
            score_time.setTextColor(accentColor)
            score_score.setTextColor(accentColor)
        }
    }

    override fun bind(position: Int, entity: TopScoreRowModel) {
        initializeColors()

        score_name.text = entity.nameText
        score_number.text = entity.numberText
        score_time.text = entity.timeText
        score_score.text = entity.scoreText
    }

    companion object {
        /**
         * This is resolved once, when the companion is first used, so App.instance must already be
         * set before any holder is built.
         */
        private val accentColor = App.instance.compatColor(R.color.colorAccent)
    }
}
