/*
 * Converts StatisticApiCall to and from a JSON object with url, token and parameters keys through
 * Moshi. It uses a String adapter for the first two keys and a Map<String, Any> adapter for the
 * map. Reading requires all three keys with non-null values and skips unknown keys. Writing always
 * emits the keys in the same order.
 */
package pl.norririo.stratapp.statistics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

public class StatisticApiCallJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StatisticApiCall>() {
  /**
   * The index order here matches the branches of the when in fromJson: 0 is url, 1 is token and 2
   * is parameters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "token",
      "parameters")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "url")

  /**
   * Moshi's standard Object adapter reads JSON numbers back as Double, so a parameter written as
   * the Int 5 comes back as 5.0.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>> =
      moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(kotlin.collections.Map::class.java,
      String::class.java, Any::class.java), emptySet(), "parameters")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): StatisticApiCall {
    var url: String? = null
    var token: String? = null
    var parameters: Map<String, Any?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, it is read again and the later value wins.
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once here. A key that never appears is caught only after
        // endObject, by missingProperty.
        0 -> url = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("url", "url", reader)

        1 -> token = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("token", "token", reader)

        2 -> parameters = mapOfStringAnyAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("parameters", "parameters", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StatisticApiCall(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader),
        parameters = parameters ?: throw Util.missingProperty("parameters", "parameters", reader)
        )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: StatisticApiCall?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("parameters")
    mapOfStringAnyAdapter.toJson(writer, value_.parameters)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("StatisticApiCall").append(')') }
}
