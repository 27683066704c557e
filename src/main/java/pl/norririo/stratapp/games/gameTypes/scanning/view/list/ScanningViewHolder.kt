/*
 * Binds a scanning text to its row by looking up the scanning_text view on every bind and setting
 * its text. The position argument is ignored.
 */
package pl.norririo.stratapp.games.gameTypes.scanning.view.list

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.stratapp.R
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningText

class ScanningViewHolder(itemView: View) : BaseViewHolder<ScanningText>(itemView) {
    override fun bind(position: Int, entity: ScanningText) {
        itemView.findViewById<AppCompatTextView>(R.id.scanning_text).text = entity.text
    }
}
