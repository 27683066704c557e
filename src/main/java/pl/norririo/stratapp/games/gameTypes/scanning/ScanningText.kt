/*
 * Pairs a text with the index it shares with its matching partner.
 */
package pl.norririo.stratapp.games.gameTypes.scanning

import pl.norririo.library.baseEntity.IdentifiableEntity

data class ScanningText(val text: String, val correctIndex: Int): IdentifiableEntity {
    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Only correctIndex counts, so both texts of one pair match by id.
        return other is ScanningText && correctIndex == other.correctIndex
    }
}
