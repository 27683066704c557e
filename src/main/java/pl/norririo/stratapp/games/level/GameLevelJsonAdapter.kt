/*
 * Converts GameLevel to and from a JSON object keyed by snake_case names such as game_stage_id and
 * finished_play, using one Moshi adapter per property type obtained once in the constructor.
 * fromJson reads fields in any order into locals and tracks in a bitmask which of five defaultable
 * properties appeared. It then builds the object through the primary constructor, or, when any of
 * those five were absent, through a defaults constructor found by reflection and cached in
 * constructorRef. toJson writes every property under its JSON name in a fixed order.
 */
package pl.norririo.stratapp.games.level

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import pl.norririo.stratapp.games.game.Game
import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.photo.Photo
import pl.norririo.stratapp.time.Seconds

class GameLevelJsonAdapter(moshi: Moshi) : JsonAdapter<GameLevel>() {
    @Volatile
    private var constructorRef: Constructor<GameLevel>? = null

    /**
     * selectName returns the position of a matched key in this list, and the when branches in
     * fromJson use those positions as cases, so inserting or reordering names must be mirrored
     * there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "game_stage_id", "lives", "sequence", "locked", "ranking", "text",
        "read_time_limit", "read_bonus", "photo", "title", "games", "finished_play"
    )
    /**
     * The last argument is only the property name used in error messages; this one Int adapter
     * also reads game_stage_id, lives and sequence.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "locked")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "text")
    private val nullableSecondsAdapter: JsonAdapter<Seconds?> =
        moshi.adapter(Seconds::class.java, emptySet(), "timeLimit")
    private val nullableBonusAdapter: JsonAdapter<Bonus?> =
        moshi.adapter(Bonus::class.java, emptySet(), "bonus")
    private val nullablePhotoAdapter: JsonAdapter<Photo?> =
        moshi.adapter(Photo::class.java, emptySet(), "photo")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * The parameterized List<Game> type makes each element go through Moshi's Game adapter.
     */
    private val nullableListOfGameAdapter: JsonAdapter<List<Game>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Game::class.java),
        emptySet(),
        "games"
    )
    private val nullableGameLevelPlayAdapter: JsonAdapter<GameLevelPlay?> =
        moshi.adapter(GameLevelPlay::class.java, emptySet(), "play")

    override fun toString(): String = "GeneratedJsonAdapter(GameLevel)"

    /**
     * Absent required keys (id, game_stage_id, sequence, text) throw missingProperty once the
     * object ends, while an explicit JSON null for any non-nullable key throws unexpectedNull at
     * once. Unknown keys are skipped, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): GameLevel {
        var id: Int? = null
        var gameStageId: Int? = null
        var lives = 0
        var sequence: Int? = null
        var locked = false
        var ranking = false
        var text: String? = null
        var timeLimit: Seconds? = null
        var bonus: Bonus? = null
        var photo: Photo? = null
        var title: String? = null
        var games: List<Game>? = null
        var play: GameLevelPlay? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1

        // The next token must open a JSON object, otherwise beginObject throws.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> gameStageId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gameStageId", "game_stage_id", reader)
                2 -> {
                    lives = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lives", "lives", reader)
                    // Bit 0x4 is parameter index 2, lives; locked, ranking, games and play use
                    // 0x10, 0x20, 0x800 and 0x1000 for indices 4, 5, 11 and 12.
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> sequence =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sequence", "sequence", reader)
                4 -> {
                    locked = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("locked", "locked", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    ranking = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ranking", "ranking", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> text =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                // read_time_limit, read_bonus, photo and title clear no mask bit, so when absent
                // they are passed as null rather than defaulted.
                7 -> timeLimit = nullableSecondsAdapter.fromJson(reader)       // nullable
                8 -> bonus     = nullableBonusAdapter.fromJson(reader)         // nullable
                9 -> photo     = nullablePhotoAdapter.fromJson(reader)         // nullable
                10 -> title    = nullableStringAdapter.fromJson(reader)        // nullable
                11 -> {
                    games = nullableListOfGameAdapter.fromJson(reader)    // nullable
                    // games has a bit even though null is allowed, so an explicit null is kept
                    // while an absent key leaves the bit set and the constructor default applies.
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    play = nullableGameLevelPlayAdapter.fromJson(reader) // nullable
                    mask0 = mask0 and 0x1000.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // All defaulted parameters were present: call the primary constructor directly
        if (mask0 == -6197) {
            return GameLevel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                gameStageId = gameStageId ?: throw Util.missingProperty("gameStageId", "game_stage_id", reader),
                lives = lives,
                sequence = sequence ?: throw Util.missingProperty("sequence", "sequence", reader),
                locked = locked,
                ranking = ranking,
                text = text ?: throw Util.missingProperty("text", "text", reader),
                timeLimit = timeLimit,
                bonus = bonus,
                photo = photo,
                title = title,
                games = games,
                play = play
            )
        }

        // Otherwise use the synthetic defaults constructor so missing values get their defaults
        val localConstructor: Constructor<GameLevel> = this.constructorRef
            ?: GameLevel::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                String::class.java, Seconds::class.java, Bonus::class.java, Photo::class.java,
                String::class.java, List::class.java, GameLevelPlay::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the parameter types passed to getDeclaredConstructor above. mask0 tells
        // the constructor which parameters to replace with their defaults, and the trailing null
        // fills the marker parameter. Required properties are still checked here, so a missing id
        // throws on this path too.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            gameStageId ?: throw Util.missingProperty("gameStageId", "game_stage_id", reader),
            lives,
            sequence ?: throw Util.missingProperty("sequence", "sequence", reader),
            locked,
            ranking,
            text ?: throw Util.missingProperty("text", "text", reader),
            timeLimit,
            bonus,
            photo,
            title,
            games,
            play,
            mask0,
            null
        )
    }

    /**
     * Writes all thirteen keys in the same order as the options list, mapping property names back
     * to JSON names, e.g. timeLimit to read_time_limit and play to finished_play. A null GameLevel
     * throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: GameLevel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value_.id)
        writer.name("game_stage_id"); intAdapter.toJson(writer, value_.gameStageId)
        writer.name("lives"); intAdapter.toJson(writer, value_.lives)
        writer.name("sequence"); intAdapter.toJson(writer, value_.sequence)
        writer.name("locked"); booleanAdapter.toJson(writer, value_.locked)
        writer.name("ranking"); booleanAdapter.toJson(writer, value_.ranking)
        writer.name("text"); stringAdapter.toJson(writer, value_.text)
        writer.name("read_time_limit"); nullableSecondsAdapter.toJson(writer, value_.timeLimit) // nullable
        writer.name("read_bonus");     nullableBonusAdapter.toJson(writer, value_.bonus)      // nullable
        writer.name("photo");          nullablePhotoAdapter.toJson(writer, value_.photo)      // nullable
        writer.name("title");          nullableStringAdapter.toJson(writer, value_.title)     // nullable
        writer.name("games");          nullableListOfGameAdapter.toJson(writer, value_.games) // nullable
        writer.name("finished_play");  nullableGameLevelPlayAdapter.toJson(writer, value_.play) // nullable
        writer.endObject()
    }

}
