/*
 * Carries a list of ScanningPair items alongside the common BaseGame fields and makes the whole
 * game Parcelable by hand. writeToParcel writes every field in a fixed order, and
 * Creator.createFromParcel reads them back in exactly that order, so the two must always change
 * together. The nullable bonus is preceded by a 0 or 1 marker, and each list is written as its
 * size followed by its elements.
 */
package pl.norririo.stratapp.games.gameTypes.scanning

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType

data class ScanningGame(
    override val id: Int,
    override val type: GameType,
    override val sequence: Int,
    override val title: String,
    override val text: String,
    override val timeLimit: Int,
    override val bonus: Bonus?,
    override var instructions: List<GameInstruction>,
    override val explanations: String?,
    val data: List<ScanningPair>,
) : BaseGame(
    id,
    type,
    sequence,
    text,
    title,
    timeLimit,
    bonus,
    instructions,
    explanations,
) {

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(type.name)
            writeInt(sequence)
            writeString(title)
            writeString(text)
            writeInt(timeLimit)
            // A null bonus writes only the int 0; otherwise 1 is written and the bonus follows,
            // matching the readInt check in createFromParcel.
            with(bonus) {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // Inside with(bonus) the nearest receiver is the bonus, so this calls the
                    // bonus's own writeToParcel, not the game's.
                    writeToParcel(parcel, flags)
                }
            }
            // Writing the size first tells the reader how many items follow; an empty list writes
            // just 0.
            writeInt(instructions.size)
            instructions.forEach { it.writeToParcel(parcel, flags) }
            // explanations may be null; writeString accepts null and readString later returns it
            // as null.
            writeString(explanations)
            writeInt(data.size)
            data.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    class Creator : Parcelable.Creator<ScanningGame> {

        override fun createFromParcel(parcel: Parcel): ScanningGame {
            return with(parcel) {
                val id = readInt()
                // The type is stored by enum name; valueOf throws IllegalArgumentException on a
                // name it does not know, and !! throws if the string was null.
                val type = GameType.valueOf(readString()!!)
                val sequence = readInt()
                val title = readString()!!
                val text = readString()!!
                val timeLimit = readInt()
                val bonus = if (readInt() == 0) null else Bonus.CREATOR.createFromParcel(this)
                val instructions = mutableListOf<GameInstruction>().apply {
                    val instructionCount = readInt()
                    repeat(instructionCount) {
                        // this@with is the parcel; a bare this inside apply would be the list
                        // being filled.
                        add(parcelableCreator<GameInstruction>().createFromParcel(this@with))
                    }
                }
                val explanations = readString()

                val pairs = mutableListOf<ScanningPair>().apply {
                    val pairCount = readInt()
                    repeat(pairCount) {
                        add(ScanningPair.CREATOR.createFromParcel(this@with))
                    }
                }

                ScanningGame(
                    id = id,
                    type = type,
                    sequence = sequence,
                    title = title,
                    text = text,
                    timeLimit = timeLimit,
                    bonus = bonus,
                    instructions = instructions,
                    explanations = explanations,
                    data = pairs,
                )
            }
        }

        override fun newArray(size: Int): Array<ScanningGame?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanningGame> = Creator()
        const val MAX_PAIR_COUNT = 3
    }
}
