/*
 * Converts BubbleModel to and from a JSON object with the keys text, text_x, text_y and
 * pointToLeft. fromJson matches each name against a prebuilt options table and reads each value
 * through a per-type adapter. It also records in a bitmask which defaulted properties were
 * present. toJson always writes all four keys in a fixed order.
 */
package pl.norririo.stratapp.bubble

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BubbleModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BubbleModel>() {
  /**
   * The indexes 0 to 3 follow this key order and are the cases handled in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "text_x", "text_y",
      "pointToLeft")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "text_x")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "pointToLeft")

  /**
   * Volatile, so a constructor cached by one thread is seen by the others. If two threads race,
   * each simply looks the constructor up once.
   */
  @Volatile
  private var constructorRef: Constructor<BubbleModel>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BubbleModel").append(')') }

  override fun fromJson(reader: JsonReader): BubbleModel {
    var text: String? = null
    var text_x: Double? = 0.0
    var text_y: Double? = 0.0
    var pointToLeft: Boolean? = false
    // Each cleared bit marks a property read from JSON; set bits use the constructor defaults
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // text accepts null, so a JSON null and a missing key both leave it null.
        0 -> text = nullableStringAdapter.fromJson(reader)
        1 -> {
          text_x = doubleAdapter.fromJson(reader)
          // An explicit JSON null here throws rather than falling back to the default.
          if (text_x == null) {
            throw Util.unexpectedNull("text_x", "text_x", reader)
          } else {
            // Clears bit 1 (value 2), the bit for text_x, the second constructor parameter.
            mask0 = mask0 and 0xfffffffd.toInt()
          }
        }
        2 -> {
          text_y = doubleAdapter.fromJson(reader)
          if (text_y == null) {
            throw Util.unexpectedNull("text_y", "text_y", reader)
          } else {
            mask0 = mask0 and 0xfffffffb.toInt()
          }
        }
        3 -> {
          pointToLeft = booleanAdapter.fromJson(reader)
          if (pointToLeft == null) {
            throw Util.unexpectedNull("pointToLeft", "pointToLeft", reader)
          } else {
            mask0 = mask0 and 0xfffffff7.toInt()
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from -1 (all bits set), clearing bits 1, 2 and 3 gives 0xfffffff1. Bit 0 stays set
    // because text has no default, so a match means every defaulted property was read.
    if (mask0 == 0xfffffff1.toInt()) {
      return BubbleModel(
        text = text,
        text_x = text_x!!,
        text_y = text_y!!,
        pointToLeft = pointToLeft!!
      )
    } else {
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructorRef = constructorRef
      // The constructor lookup is done only on the first partial object and is then cached.
      val constructorToUse =
          localConstructorRef
          ?: BubbleModel::class.java.getDeclaredConstructor(String::class.java,
          Double::class.java, Double::class.java, Boolean::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The trailing null fills the marker parameter. Set mask bits tell the constructor to
      // replace their placeholder values with defaults.
      return constructorToUse.newInstance(
          text,
          text_x,
          text_y,
          pointToLeft,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BubbleModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("text_x")
    doubleAdapter.toJson(writer, value_.text_x)
    writer.name("text_y")
    doubleAdapter.toJson(writer, value_.text_y)
    writer.name("pointToLeft")
    booleanAdapter.toJson(writer, value_.pointToLeft)
    writer.endObject()
  }
}
