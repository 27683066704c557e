/*
 * Moshi adapter that turns a JSON object keyed by size name into a Photo and back, passing each
 * value to PhotoDetailAdapter.
 */
package pl.norririo.stratapp.games.photo

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class PhotoAdapter {

    @FromJson
    fun fromJson(jsonReader: JsonReader): Photo? {
        val sizes = HashMap<PhotoSize, PhotoDetail>()
        // A JSON null is consumed here so the reader moves past it, and the whole Photo becomes
        // null.
        if (jsonReader.peek() == JsonReader.Token.NULL) {
            jsonReader.nextNull<Any>()
            return null
        } else {
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                // Unknown size names are skipped
                PhotoSize.fromValue(name)?.also {
                    // The reader sits at this key's value, so the detail adapter reads exactly
                    // that one object.
                    val photoDetail = PhotoDetailAdapter().fromJson(jsonReader)
                    sizes[it] = photoDetail
                } ?: jsonReader.skipValue()
            }
            jsonReader.endObject()
            return Photo(sizes)
        }
    }

    @ToJson
    fun toJson(jsonWriter: JsonWriter, photo: Photo) {
        jsonWriter.beginObject()
        val detailAdapter = PhotoDetailAdapter()
        photo.sizes.forEach { (size, details) ->
            jsonWriter.name(size.photoName)
            detailAdapter.toJson(jsonWriter, details)
        }
        jsonWriter.endObject()
    }
}
