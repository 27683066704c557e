/*
 * Moshi adapter for a single photo detail, written as an object holding a url string and a size
 * array of width then height. Reading accepts only that layout and always produces a Url detail.
 */
package pl.norririo.stratapp.games.photo

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class PhotoDetailAdapter {

    @ToJson
    fun toJson(jsonWriter: JsonWriter, photoDetail: PhotoDetail) {
        // Only Url details produce output; a Resource detail writes nothing.
        when (photoDetail) {
            is PhotoDetail.Url -> {
                jsonWriter.beginObject()
                jsonWriter.name("url")
                jsonWriter.value(photoDetail.url)
                jsonWriter.name("size")
                jsonWriter.beginArray()
                jsonWriter.value(photoDetail.width)
                jsonWriter.value(photoDetail.height)
                jsonWriter.endArray()
                jsonWriter.endObject()
            }
            else -> {}
        }
    }

    @FromJson
    fun fromJson(jsonReader: JsonReader): PhotoDetail {
        var detail: PhotoDetail
        jsonReader.apply {
            beginObject()
            // Field names are read but not checked, so the url must come first and the size array
            // second.
            nextName()
            val url = nextString()
            nextName()
            beginArray()
            // The first number in the array is the width and the second is the height.
            val width = nextDouble()
            val height = nextDouble()
            endArray()
            endObject()
            detail = PhotoDetail.Url(url, width, height)
        }
        return detail
    }
}
