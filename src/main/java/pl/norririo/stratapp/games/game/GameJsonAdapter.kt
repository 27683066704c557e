/*
 * Converts between JSON objects and Game values with Moshi, using one field adapter per value kind
 * to read and write each key. fromJson collects each known key into a local and skips unknown
 * keys. It then builds a Game directly, or through the reflective defaults constructor chosen by a
 * bitmask when "ranking" was absent. toJson writes every property back under the same keys in a
 * fixed order. The constructor lookup is cached in a shared field, so the reflective path costs
 * one lookup per adapter instance.
 */
package pl.norririo.stratapp.games.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.games.gameTypes.GameType

class GameJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Game>() {

  /**
   * Order matters: selectName returns the position of the matched name in this list, so each when
   * branch in fromJson must use the same index (for example "time_limit" is 7). Any name not
   * listed yields -1.
   */
  private val options = JsonReader.Options.of(
      "id", "type", "ranking", "sequence", "data", "title", "text", "time_limit", "bonus",
      "instructions", "explanations")

  /**
   * Shared by both "id" and "sequence"; the last argument only names the property in error
   * messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val gameTypeAdapter: JsonAdapter<GameType> = moshi.adapter(GameType::class.java, emptySet(),
      "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "ranking")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "data")

  /**
   * Reused for "title", "text" and "explanations", all of which may be JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "title")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
      Int::class.javaObjectType, emptySet(), "timeLimit")

  private val nullableBonusAdapter: JsonAdapter<Bonus?> = moshi.adapter(
      Bonus::class.java, emptySet(), "bonus")

  private val listOfGameInstructionAdapter: JsonAdapter<List<GameInstruction>> =
      moshi.adapter(Types.newParameterizedType(
      List::class.java, GameInstruction::class.java), emptySet(), "instructions")

  @Volatile
  private var constructorRef: Constructor<Game>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Game").append(')')
  }

  override fun fromJson(reader: JsonReader): Game? {
    var id: Int? = null
    var type: GameType? = null
    // The false here is only a filler for the defaults constructor; when the key is missing, Game
    // takes its own default for ranking instead.
    var ranking: Boolean? = false
    var sequence: Int? = null
    var data: String? = null
    var title: String? = null
    var text: String? = null
    var timeLimit: Int? = null
    var bonus: Bonus? = null
    var instructions: List<GameInstruction>? = null
    var explanations: String? = null
    // All bits set means every parameter counts as defaulted. Only bit 2 (value 4, the third
    // parameter, ranking) is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a required key throws unexpectedNull here, while a key that
          // never appears is caught later by missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "id", reader)
        }
        1 -> {
          type = gameTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
              "type", reader)
        }
        2 -> {
          ranking = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ranking",
              "ranking", reader)
          // Clearing bit 2 turns -1 into 0xfffffffb (-5), marking ranking as supplied.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> sequence = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sequence",
            "sequence", reader)
        4 -> data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "data", reader)
        5 -> title = nullableStringAdapter.fromJson(reader)
        6 -> text = nullableStringAdapter.fromJson(reader)
        7 -> timeLimit = nullableIntAdapter.fromJson(reader)
        8 -> bonus = nullableBonusAdapter.fromJson(reader)
        9 -> instructions = listOfGameInstructionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instructions",
            "instructions", reader)
        10 -> explanations = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body containing "ranking":true leaves mask0 at -5 and takes this direct call.
    // Without "ranking", mask0 stays -1 and the else branch runs.
    if (mask0 == 0xfffffffb.toInt()) {
      return Game(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          ranking = ranking!!,
          sequence = sequence ?: throw Util.missingProperty("sequence", "sequence", reader),
          data = data ?: throw Util.missingProperty("data_", "data", reader),
          title = title,
          text = text,
          timeLimit = timeLimit,
          bonus = bonus,
          instructions = instructions ?: throw Util.missingProperty("instructions", "instructions",
              reader),
          explanations = explanations
      )
    } else {
      // Defaulted parameters were left out, so go through the synthetic defaults constructor.
      val localConstructor = constructorRef ?:
          Game::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, GameType::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Bonus::class.java, List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { constructorRef = it }
      // The constructor receives the mask and a null marker. The ranking value passed here is
      // ignored because its bit is still set.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          ranking,
          sequence ?: throw Util.missingProperty("sequence", "sequence", reader),
          data ?: throw Util.missingProperty("data_", "data", reader),
          title,
          text,
          timeLimit,
          bonus,
          instructions ?: throw Util.missingProperty("instructions", "instructions", reader),
          explanations,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * JSON uses "time_limit" where the property is timeLimit. Null nullable properties go through
   * adapters that write JSON null, which Moshi's writer drops along with the name unless it
   * serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value_: Game?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("type")
    gameTypeAdapter.toJson(writer, value_.type)
    writer.name("ranking")
    booleanAdapter.toJson(writer, value_.ranking)
    writer.name("sequence")
    intAdapter.toJson(writer, value_.sequence)
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("time_limit")
    nullableIntAdapter.toJson(writer, value_.timeLimit)
    writer.name("bonus")
    nullableBonusAdapter.toJson(writer, value_.bonus)
    writer.name("instructions")
    listOfGameInstructionAdapter.toJson(writer, value_.instructions)
    writer.name("explanations")
    nullableStringAdapter.toJson(writer, value_.explanations)
    writer.endObject()
  }
}
