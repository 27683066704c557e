/*
 * Holds an HTML string together with a sentence count, as a plain immutable value.
 */
package pl.norririo.stratapp.games.gameTypes.palette

data class PaletteViewData(
    val html: String,
    val sentenceCount: Int,
)
