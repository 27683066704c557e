/*
 * One entry with id, sequence, caption bubble and non-null photo, built by MemAdapter.
 */
package pl.norririo.stratapp.mem

import pl.norririo.stratapp.bubble.BubbleModel
import pl.norririo.stratapp.games.photo.Photo

data class Mem(
    val id: Int,
    val sequence: Int,
    val bubbleModel: BubbleModel,
    val photo: Photo
) {
    companion object
}
