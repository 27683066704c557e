/*
 * Wraps a whole-second count in a small value type that can be compared, added, subtracted,
 * formatted as clock text, turned into milliseconds and sent through an Android Parcel as a single
 * long. Equality and hash code depend only on the count, so two instances holding the same number
 * act as the same key.
 */
package pl.norririo.stratapp.time

import android.os.Parcel
import android.os.Parcelable

class Seconds(val value: Long) : Parcelable {

    operator fun compareTo(seconds: Seconds): Int {
        return value.compareTo(seconds.value)
    }

    operator fun minus(seconds: Seconds): Seconds {
        return Seconds(value - seconds.value)
    }

    operator fun plus(seconds: Seconds): Seconds {
        return Seconds(
            value + seconds.value
        )
    }

    fun toHoursStringRepresentation(): String {
        // Hours are not capped, and minutes and seconds are what is left over. For example, 3725
        // gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 5 seconds, so the text is "01:02:05".
        val hours: Long = value / 3600
        val minutes: Long =
            (value - (3600 * hours)) / 60
        val seconds = value - ((hours * 3600) + (minutes * 60))
        return String.format(
            "%02d:%02d:%02d",
            hours,
            minutes,
            seconds
        )
    }

    fun toMinutesStringRepresentation(): String {
        // Minutes are not wrapped at 60, so 3725 gives "62:05".
        val minutes: Long = value / 60
        val seconds = value % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    fun toMilis(): Long = value * 1000

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Seconds) return false
        return value == other.value
    }

    override fun toString(): String {
        return value.toString()
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    companion object {
        /**
         * Integer division drops the milliseconds of the current epoch time.
         */
        fun currentTime() = Seconds((System.currentTimeMillis() / 1000))

        @JvmField
        val CREATOR: Parcelable.Creator<Seconds> = Creator()
    }

    class Creator : Parcelable.Creator<Seconds> {
        /**
         * Reads back the single long that writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel) = Seconds(parcel.readLong())

        override fun newArray(size: Int): Array<Seconds?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
    }
}
