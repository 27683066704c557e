/*
 * Holds one parcelable game instruction: an id, optional title and photo, and the speech-bubble
 * model; toString prints only id and title.
 */
package pl.norririo.stratapp.games.game.instruction

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.stratapp.bubble.BubbleModel
import pl.norririo.stratapp.games.photo.Photo

@Parcelize
data class GameInstruction(
    val id: Int,
    val title: String?,
    val photo: Photo?,
    val model: BubbleModel
) : Parcelable {
    override fun toString(): String {
        return "GameInstruction(id=$id, title=$title)"
    }
}
