/*
 * Reads a BonusRange from a JSON object by field name and writes all three fields back in a fixed
 * order. While reading, a bit mask records which fields were present. When all three were present,
 * the plain constructor runs. Otherwise a cached synthetic constructor receives the mask so that
 * absent fields fall back to their Kotlin defaults.
 */
package pl.norririo.stratapp.games.game.bonus

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BonusRangeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BonusRange>() {
    private val options: JsonReader.Options = JsonReader.Options.of("score",
        "min",
        "max")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "score")

    @Volatile
    private var constructorRef: Constructor<BonusRange>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BonusRange").append(')')
    }

    override fun fromJson(reader: JsonReader): BonusRange {
        var score: Int = 0
        var min: Int = 0
        var max: Int = 0

        // Starts with every bit set, and bits 0, 1 and 2 are cleared as score, min and max are
        // read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a field throws instead of falling back to the
                    // default.
                    score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score",
                        "score", reader)
                    mask0 = mask0 and 0x01.inv()
                }
                1 -> {
                    min = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min",
                        reader)
                    mask0 = mask0 and 0x02.inv()
                }
                2 -> {
                    max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max",
                        reader)
                    mask0 = mask0 and 0x04.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are skipped, so extra fields do not break
                    // reading.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all three bits leaves 0xfffffff8, which means every field came from JSON.
        return if (mask0 == 0xfffffff8.toInt()) {
            BonusRange(
                score = score,
                min = min,
                max = max
            )
        } else {
            // The constructor is looked up once and stored. For {"score":5} the mask is
            // 0xfffffffe, so bits 1 and 2 tell this constructor to use the default 0 for min and
            // max.
            val localConstructor: Constructor<BonusRange> = this.constructorRef ?:
            BonusRange::class.java.getDeclaredConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                score,
                min,
                max,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BonusRange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.name("min")
        intAdapter.toJson(writer, value_.min)
        writer.name("max")
        intAdapter.toJson(writer, value_.max)
        writer.endObject()
    }
}
