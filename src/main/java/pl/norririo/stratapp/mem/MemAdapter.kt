package pl.norririo.stratapp.mem

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import pl.norririo.stratapp.bubble.BubbleModel

class MemAdapter {

    @FromJson
    fun fromJson(memStructure: MemStructure): Mem = memStructure.run {
        // A missing photo makes !! throw, which fails the whole parse. Missing text coordinates
        // already default to 0.5.
        Mem(
            id,
            sequence,
            BubbleModel(text, text_x, text_y),
            photo!!
        )
    }

    /**
     * Builds a reflective Moshi on every call and returns the Mem as a JSON string.
     */
    @ToJson
    fun toJson(mem: Mem): String = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .build()
        .adapter(Mem::class.java)
        .toJson(mem)
}
