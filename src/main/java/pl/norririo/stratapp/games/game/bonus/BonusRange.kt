/*
 * Describes one scoring band as a score and an inclusive min..max span. Its Parcelable support
 * writes and reads the three ints as score, min, max, and defaults of 0 let JSON omit any field.
 */
package pl.norririo.stratapp.games.game.bonus

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BonusRange(var score: Int = 0, var min: Int = 0, var max: Int = 0) : Parcelable {

    fun isInTime(time: Long): Boolean =
        time in min..max

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(score)
        out.writeInt(min)
        out.writeInt(max)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BonusRange> = object : Parcelable.Creator<BonusRange> {
            override fun createFromParcel(parcel: Parcel): BonusRange {
                // Kotlin evaluates arguments left to right, so the reads match the score, min, max
                // write order.
                return BonusRange(parcel.readInt(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<BonusRange?> {
                return arrayOfNulls(size)
            }
        }
    }
}
