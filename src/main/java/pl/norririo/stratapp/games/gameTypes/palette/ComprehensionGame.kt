/*
 * Android Parcelable model for a comprehension game: the BaseGame fields plus the indices of the
 * correct sentences. writeToParcel and the Parcel constructor must read and write the same fields
 * in the same order. The nullable bonus is marked with a 0 or 1 flag, and the lists are written
 * with a count first. CREATOR unparcels through the secondary constructor.
 */
package pl.norririo.stratapp.games.gameTypes.palette

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType

data class ComprehensionGame(
    override val id: Int,
    override val type: GameType,
    override val sequence: Int,
    override val title: String,
    override val text: String,
    override val timeLimit: Int,
    override val bonus: Bonus?,
    override var instructions: List<GameInstruction>,
    override val explanations: String?,
    val correctSentences: List<Int>
) : BaseGame(
    id,
    type,
    sequence,
    title,
    text,
    timeLimit,
    bonus,
    instructions,
    explanations
), Parcelable {
    /**
     * Reads each field in writeToParcel's order, and a change on one side shifts every later read.
     * The !! reads throw if a null string comes back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        GameType.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else Bonus.CREATOR.createFromParcel(parcel),
        List(parcel.readInt()) { parcelableCreator<GameInstruction>().createFromParcel(parcel) },
        parcel.readString(),
        mutableListOf<Int>().apply {
            // The sentences are stored as a size and then the values, so [1,4] arrives as 2, 1, 4.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcel.readInt())
            }
        }
    )

    override fun describeContents(): Int {
        // 0 means the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The enum is stored by name, and GameType.valueOf throws on reading if that name is not a
        // GameType constant.
        parcel.writeString(type.name)
        parcel.writeInt(sequence)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeInt(timeLimit)
        if (bonus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bonus.writeToParcel(parcel, flags)
        }
        parcel.writeInt(instructions.size)
        instructions.forEach {
            it.writeToParcel(parcel, flags)
        }
        // explanations may be null, and writeString/readString carry the null through.
        parcel.writeString(explanations)
        parcel.writeInt(correctSentences.size)
        correctSentences.forEach {
            parcel.writeInt(it)
        }
    }

    companion object CREATOR : Parcelable.Creator<ComprehensionGame> {
        override fun createFromParcel(parcel: Parcel): ComprehensionGame {
            return ComprehensionGame(parcel)
        }

        override fun newArray(size: Int): Array<ComprehensionGame?> {
            // Returns an array of the given size filled with nulls.
            return arrayOfNulls(size)
        }
    }
}
