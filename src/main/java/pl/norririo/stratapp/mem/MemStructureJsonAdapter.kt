/*
 * Converts MemStructure values to and from JSON objects keyed id, sequence, text, text_x, text_y
 * and photo, handing each value to an adapter taken from the Moshi instance. fromJson accepts keys
 * in any order, skips unknown ones and rejects null or absent id and sequence. It uses a bit mask
 * to record whether text_x and text_y appeared, and picks the direct constructor or a reflective
 * defaults constructor accordingly. toJson writes all six keys in a fixed order.
 */
package pl.norririo.stratapp.mem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import pl.norririo.stratapp.games.photo.Photo
import java.lang.reflect.Constructor

class MemStructureJsonAdapter(moshi: Moshi) : JsonAdapter<MemStructure>() {
  /**
   * selectName returns the index of a matched name in this list, so the order here must match the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "sequence", "text",
      "text_x", "text_y", "photo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "text")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "text_x")

  private val nullablePhotoAdapter: JsonAdapter<Photo?> = moshi.adapter(Photo::class.java,
      emptySet(), "photo")

  /**
   * Looked up on the first read that lacks text_x or text_y, then reused; a race between threads
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MemStructure>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MemStructure").append(')') }

  override fun fromJson(reader: JsonReader): MemStructure {
    // Placeholder only: if the key is absent, its mask bit stays set and the constructor ignores
    // this value.
    var text_x: Double? = 0.0
    var text_y: Double? = 0.0
    // Bits of parameters with defaults are cleared once they are read
    var mask0 = -1
    var id: Int? = null
    var sequence: Int? = null
    var text: String? = null
    var photo: Photo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          sequence = intAdapter.fromJson(reader)
          if (sequence == null) throw Util.unexpectedNull("sequence", "sequence", reader)
        }
        2 -> {
          text = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          text_x = doubleAdapter.fromJson(reader)
          if (text_x == null) throw Util.unexpectedNull("text_x", "text_x", reader)
          // Bit 3 matches text_x's parameter position; bit 4 below matches text_y.
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          text_y = doubleAdapter.fromJson(reader)
          if (text_y == null) throw Util.unexpectedNull("text_y", "text_y", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          photo = nullablePhotoAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // Equals -1 with bits 3 and 4 cleared, meaning both were read; if only text_x came, mask0 is
    // 0xfffffff7 and the reflective path applies text_y's default.
    if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MemStructure(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          sequence = sequence ?: throw Util.missingProperty("sequence", "sequence", reader),
          text = text,
          text_x = text_x as Double,
          text_y = text_y as Double,
          photo = photo
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (using DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MemStructure> = this.constructorRef ?:
          MemStructure::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Photo::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Set bits in mask0 tell the synthetic constructor which parameters take their declared
      // defaults; the final null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          sequence ?: throw Util.missingProperty("sequence", "sequence", reader),
          text,
          text_x,
          text_y,
          photo,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MemStructure?) {
    // Only non-null values are accepted here; callers needing null must use a nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("sequence")
    intAdapter.toJson(writer, value_.sequence)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("text_x")
    doubleAdapter.toJson(writer, value_.text_x)
    writer.name("text_y")
    doubleAdapter.toJson(writer, value_.text_y)
    writer.name("photo")
    nullablePhotoAdapter.toJson(writer, value_.photo)
    writer.endObject()
  }
}
