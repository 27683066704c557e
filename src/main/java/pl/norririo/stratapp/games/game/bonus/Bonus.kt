/*
 * Holds a list of time ranges, each with a score, and looks up the score that a given time earns.
 * It crosses process boundaries as a Parcelable, writing the range count followed by each range.
 * It converts to and from JSON through a Moshi instance that routes the Bonus type to
 * BonusAdapter.
 */
package pl.norririo.stratapp.games.game.bonus

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.stratapp.time.Seconds

class Bonus(val ranges: List<BonusRange>) : Parcelable {

    fun scoreForTime(seconds: Seconds): Int =
        scoreForTime(seconds.value)

    fun scoreForTime(time: Long): Int {
        // Ranges are tried in ascending max order, and the first whose inclusive min..max holds
        // the time wins. For ranges 0..30 scoring 10 and 0..60 scoring 5, time 20 gives 10, time
        // 45 gives 5, and time 100 matches nothing and gives 0.
        val range = ranges.sortedBy { it.max }
            .filter { it.isInTime(time) }
            .firstOrNull()
        return range?.score ?: 0
    }

    val biggestScore: Int
        get() {
            // Takes the score of the range with the smallest max, or 0 when there are no ranges.
            val range = ranges.sortedBy { it.max }.firstOrNull()
            return range?.score ?: 0
        }

    companion object {
        fun fromJsonWithAdapters(json: String): Bonus {
            val moshi = Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
                .add(BonusAdapter())
                .build()
            val jsonAdapter = moshi.adapter(Bonus::class.java)
            // The text goes through BonusAdapter, and a JSON null result makes the non-null
            // assertion throw.
            return jsonAdapter.fromJson(json)!!
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Bonus> = object : Parcelable.Creator<Bonus> {
            override fun createFromParcel(parcel: Parcel): Bonus {
                // The count is read first so exactly that many ranges are pulled, in the order
                // writeToParcel wrote them.
                val rangesCount = parcel.readInt()
                val ranges = ArrayList<BonusRange>(rangesCount)
                repeat(rangesCount) {
                    ranges.add(BonusRange.CREATOR.createFromParcel(parcel))
                }
                return Bonus(ranges)
            }

            override fun newArray(size: Int): Array<Bonus?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun toJsonWithAdapters(): String {
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .add(BonusAdapter())
            .build()
        val jsonAdapter: JsonAdapter<Bonus> = moshi.adapter(Bonus::class.java)
        return jsonAdapter.toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(ranges.size)
        ranges.forEach { range ->
            range.writeToParcel(out, flags)
        }
    }
}
