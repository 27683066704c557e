/*
 * Holds one play of a game level (score parts, times, start and end dates, ranking flag) and
 * passes it between Android components as a Parcelable. Nullable backing fields are exposed
 * through non-null properties that read null as 0. writeToParcel and the Parcel constructor must
 * keep the same field order and presence-flag scheme, and CREATOR is the entry point Android uses
 * to rebuild instances.
 */
package pl.norririo.stratapp.games.level

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class GameLevelPlay(
    game_level_id: Int = 0,
    score: Int? = 0,
    games_score: Int? = 0,
    games_time: Int? = 0,
    reading_time: Int? = 0,
    date_start: Date? = null,
    date_end: Date? = null,
    in_ranking: Int = 0,
    maxScore: Int = 0
) : Parcelable {
    var game_level_id: Int = game_level_id

    private var score: Int? = score
    /**
     * A missing score and a zero score both read as 0, and setting always stores a non-null value.
     */
    var readingScore: Int
        get() = score ?: 0
        set(value) {
            score = value
        }
    private var games_score: Int? = games_score
    var gamesScore: Int
        get() = games_score ?: 0
        set(value) {
            games_score = value
        }
    private var games_time: Int? = games_time
    var gamesTime: Int
        get() = games_time ?: 0
        set(value) {
            games_time = value
        }
    private var reading_time: Int? = reading_time
    var readingTime: Int
        get() = reading_time ?: 0
        set(value) {
            reading_time = value
        }
    var date_start: Date? = date_start
    var date_end: Date? = date_end
    private val in_ranking: Int = in_ranking

    /**
     * Reads fields in writeToParcel's order. Each nullable Int is a flag followed by the value
     * only when the flag is non-zero, so 1, 7 gives 7, while 0 gives null and consumes one Int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        parcel.readInt()
    )

    var maxScore = maxScore

    /**
     * Example: gamesScore 40 plus a null reading score (read as 0) gives 40.
     */
    val totalScore: Int
        get() = gamesScore + readingScore

    val isFinished: Boolean
        get() = date_end != null

    val isInRanking: Boolean
        get() = in_ranking != 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(game_level_id)
        // Writes 1 and then the value, or only 0 for null, matching the flag the Parcel
        // constructor checks.
        score?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        games_score?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        games_time?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        reading_time?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(date_start)
        parcel.writeSerializable(date_end)
        parcel.writeInt(in_ranking)
        parcel.writeInt(maxScore)
    }

    class Creator : Parcelable.Creator<GameLevelPlay> {
        override fun createFromParcel(parcel: Parcel): GameLevelPlay {
            return GameLevelPlay(parcel)
        }

        override fun newArray(size: Int): Array<GameLevelPlay?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<GameLevelPlay> = Creator()
    }
}
