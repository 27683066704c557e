/*
 * A numbered pair of left and right strings that parcels itself by hand. writeToParcel writes
 * index, left and right in that order, and Creator reads them back in the same order. Both strings
 * must be non-null when read, since the !! calls throw on null.
 */
package pl.norririo.stratapp.games.gameTypes.scanning

import android.os.Parcel
import android.os.Parcelable

data class ScanningPair(
    val index: Int,
    val left: String,
    val right: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(index)
        writeString(left)
        writeString(right)
    }

    class Creator : Parcelable.Creator<ScanningPair> {

        override fun createFromParcel(parcel: Parcel): ScanningPair = with(parcel) {
            ScanningPair(
                index = readInt(),
                left = readString()!!,
                right = readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ScanningPair?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanningPair> = Creator()
    }
}
