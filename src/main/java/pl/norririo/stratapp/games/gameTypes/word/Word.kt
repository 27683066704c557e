/*
 * Holds one candidate word and whether it counts as correct. The companion builds such lists from
 * JSON text through WordsAdapter and offers a fixed sample list.
 */
package pl.norririo.stratapp.games.gameTypes.word

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.stratapp.base.toJsonReader
import java.io.IOException

@Parcelize
data class Word(
    val text: String,
    val isCorrect: Boolean
) : Parcelable {

    companion object {
        @Throws(IOException::class)
        fun fromData(data: String): List<Word> {
            // Throws IOException when the text is malformed or its fields come in the wrong order.
            return WordsAdapter().fromCorrectJsonReader(data.toJsonReader())
        }

        @Throws(IOException::class)
        fun forTest(): List<Word> {
            // Correct indices are zero-based positions in items, so 1, 3, 6 and 14 mark "thus",
            // "consequently", "therefore" and "as a result".
            return fromData(
                "{\"items\":[\"however\",\"thus\",\"although\",\"consequently\",\"because\",\"moreover\",\"therefore\",\"like\",\"but\",\"to sum up\",\"for example\",\"since\",\"yet\",\"despite\",\"as a result\"],\"correct\":[1,3,6,14]}"
            )
        }
    }
}
