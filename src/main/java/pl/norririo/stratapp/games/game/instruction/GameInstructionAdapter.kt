/*
 * Parses one game instruction object from JSON with Moshi. Each known key fills a local variable.
 * Missing keys keep their defaults. The text, position and side fields are then packed into a
 * BubbleModel, which becomes part of the GameInstruction.
 */
package pl.norririo.stratapp.games.game.instruction

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import pl.norririo.stratapp.base.skipNameAndValue
import pl.norririo.stratapp.bubble.BubbleModel
import pl.norririo.stratapp.games.photo.Photo
import pl.norririo.stratapp.games.photo.PhotoAdapter

class GameInstructionAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): GameInstruction {
        println("Parsing!")
        jsonReader.beginObject()
        // These defaults survive when a key is missing. A missing title yields an empty string,
        // never null.
        var id: Int = 0
        var title : String = ""
        var text: String = ""
        var text_x: Double = 0.0
        var text_y: Double = 0.0
        var isOnRightSide: Boolean = false
        var photo : Photo? = null
        while (jsonReader.hasNext()) {
            // selectName returns the key's index in NAMES, so the when branches must follow that
            // list's order.
            when (jsonReader.selectName(NAMES)) {
                0 -> {
                    id = jsonReader.nextInt()
                }
                1 -> {
                    title = jsonReader.nextString()
                }
                2 -> {
                    text = jsonReader.nextString()
                }
                3 -> {
                    text_x = jsonReader.nextDouble()
                }
                4 -> {
                    text_y = jsonReader.nextDouble()
                }
                5 -> {
                    // The "text_position" key holds an integer, and any nonzero value, such as 2,
                    // gives true.
                    isOnRightSide = jsonReader.nextInt() != 0
                }
                6 -> {
                    // PhotoAdapter reads the nested photo value from the same reader, leaving it
                    // positioned at the next key.
                    photo = PhotoAdapter().fromJson(jsonReader)
                }
                else -> {
                    // Unknown keys are skipped together with their values so the loop stays
                    // aligned.
                    jsonReader.skipNameAndValue()
                }
            }
        }
        jsonReader.endObject()
        val bubbleModel = BubbleModel(text, text_x, text_y, isOnRightSide)

        return GameInstruction(id, title, photo, bubbleModel)
    }
    companion object {
        /**
         * Index order here, 0 to 6, is what the branches in fromJson match on.
         */
        private val NAMES = JsonReader.Options.of("id", "title", "text", "text_x", "text_y", "text_position", "photo")
    }

}
