/*
 * Holds a bubble's optional text, the text's x and y values and which side the bubble points to.
 * The same value can be written to Android Parcels and to Moshi JSON.
 */
package pl.norririo.stratapp.bubble

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BubbleModel(
    val text: String?,
    val text_x: Double = 0.5,
    val text_y: Double = 0.5,
    val pointToLeft: Boolean = true
): Parcelable {

    /**
     * The write order must match the reads in createFromParcel. The boolean is stored as an int: 1
     * for true, 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeDouble(text_x)
        parcel.writeDouble(text_y)
        parcel.writeInt(if (pointToLeft) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BubbleModel> = Creator()
    }

    class Creator : Parcelable.Creator<BubbleModel> {
        override fun createFromParcel(parcel: Parcel): BubbleModel {
            return BubbleModel(
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BubbleModel?> {
            return arrayOfNulls(size)
        }
    }
}
