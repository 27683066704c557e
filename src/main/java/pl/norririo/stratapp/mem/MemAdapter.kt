/*
 * Converts between the flat MemStructure JSON shape and Mem for Moshi, grouping text and its
 * position into one BubbleModel.
 */
package pl.norririo.stratapp.mem

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import pl.norririo.stratapp.bubble.BubbleModel

class MemAdapter {

    @FromJson
    fun fromJson(memStructure: MemStructure): Mem = memStructure.run {
        // Throws NullPointerException if the JSON had no photo, because Mem requires one.
        Mem(
            id,
            sequence,
            BubbleModel(text, text_x, text_y),
            photo!!
        )
    }

    /**
     * Writes the Mem in the shape fromJson reads, as a MemStructure.
     */
    @ToJson
    fun toJson(mem: Mem): MemStructure = mem.run {
        MemStructure(id, sequence, bubbleModel.text, bubbleModel.text_x, bubbleModel.text_y, photo)
    }
}
