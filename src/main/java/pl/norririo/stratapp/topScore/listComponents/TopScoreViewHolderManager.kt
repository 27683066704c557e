/*
 * Supplies the list with holders for top-score rows. Every item reports view type 0, and each new
 * holder inflates row_top_score with the constructor's inflater into the parent without attaching
 * it, so the RecyclerView attaches it.
 */
package pl.norririo.stratapp.topScore.listComponents

import android.view.LayoutInflater
import android.view.ViewGroup

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.stratapp.R
import pl.norririo.stratapp.topScore.model.TopScoreRowModel

class TopScoreViewHolderManager(val layoutInflater: LayoutInflater) : ViewHolderManager<TopScoreRowModel>() {
    override fun getType(item: TopScoreRowModel, position: Int) = 0

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out TopScoreRowModel> {
        val view = layoutInflater.inflate(R.layout.row_top_score, parent, false)

        return TopScoreViewHolder(view)
    }
}
