/*
 * A Sentence holds one prompt text, its answer options and the indices of the correct options, and
 * can be written to and rebuilt from an Android Parcel. writeToParcel writes the text, the option
 * list, the answer count and then each answer. createFromParcel must read these back in exactly
 * that order.
 */
package pl.norririo.stratapp.games.gameTypes.sentence

import android.os.Parcel
import android.os.Parcelable

data class Sentence(val text: String, val options: List<String>, val correctAnswers: List<Int>): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeStringList(options)
        with(parcel) {
            writeInt(correctAnswers.size)
            correctAnswers.forEach {
                writeInt(it)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<Sentence>{
        override fun createFromParcel(parcel: Parcel): Sentence {

            val text = parcel.readString()!!
            val options: List<String> = parcel.createStringArrayList()!!
            val correctAnswers = mutableListOf<Int>()
            // The count written before the answers tells repeat how many ints follow; a count of
            // zero gives an empty answer list.
            val correctAnswersSize = parcel.readInt()
            repeat(correctAnswersSize) {
                correctAnswers.add(parcel.readInt())

            }
            return Sentence(text, options, correctAnswers)
        }

        override fun newArray(size: Int): Array<Sentence?> {
            return arrayOfNulls(size)
        }

    }
}
