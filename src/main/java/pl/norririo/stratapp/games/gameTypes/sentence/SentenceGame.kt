/*
 * SentenceGame is a game carrying a list of sentences on top of the shared BaseGame fields, and
 * can be written to and rebuilt from an Android Parcel. writeToParcel writes the base fields, an
 * optional bonus, the instructions, the explanations and then the sentences. Each Sentence writes
 * its own fields. CREATOR reads every value back in the same order, so any change to one side must
 * be mirrored on the other.
 */
package pl.norririo.stratapp.games.gameTypes.sentence

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType

class SentenceGame(
    override val id: Int,
    override val type: GameType,
    override val sequence: Int,
    override val title: String,
    override val text: String,
    override val timeLimit: Int,
    override val bonus: Bonus?,
    override var instructions: List<GameInstruction>,
    override val explanations: String?,
    val sentences: List<Sentence>
) : BaseGame(id, type, sequence, text, title, timeLimit, bonus, instructions, explanations) {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The enum is stored by name and restored with valueOf, so renaming a GameType constant
        // makes older parcels fail to read.
        parcel.writeString(type.name)
        parcel.writeInt(sequence)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeInt(timeLimit)

        // A 0/1 marker comes before the optional bonus so the reader knows whether bonus data
        // follows; the reader treats any nonzero value as present.
        if (bonus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bonus.writeToParcel(parcel, flags)
        }


        // The list size is written first because the reader needs it to know how many instructions
        // to rebuild.
        parcel.writeInt(instructions.size)
        instructions.forEach {
            it.writeToParcel(parcel, flags)
        }

        // Explanations may be null; the reader keeps this value as read instead of asserting
        // non-null like the other strings.
        parcel.writeString(explanations)

        // Sentences come last. For two sentences this writes 2 and then each sentence's text,
        // options, answer count and answers.
        parcel.writeInt(sentences.size)
        sentences.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SentenceGame> {
        override fun createFromParcel(parcel: Parcel): SentenceGame {
            val id = parcel.readInt()
            val type = GameType.valueOf(parcel.readString()!!)
            val sequence = parcel.readInt()
            val title: String = parcel.readString()!!
            val text = parcel.readString()!!
            val timeLimit = parcel.readInt()

            val containsBonus = parcel.readInt() != 0

            var bonus: Bonus? = null
            if (containsBonus) {
                bonus = Bonus.CREATOR.createFromParcel(parcel)
            }

            val instructionsSize = parcel.readInt()
            val instructions = mutableListOf<GameInstruction>()

            // Each instruction is rebuilt by its own creator, which must consume exactly the bytes
            // its writeToParcel produced.
            repeat(instructionsSize) {
                instructions.add(
                    parcelableCreator<GameInstruction>().createFromParcel(parcel)
                )
            }

            val explanations = parcel.readString()

            val sentenceSize = parcel.readInt()
            val sentences = mutableListOf<Sentence>()
            repeat(sentenceSize) {
                sentences.add(Sentence.CREATOR.createFromParcel(parcel))
            }


            return SentenceGame(
                id,
                type,
                sequence,
                title,
                text,
                timeLimit,
                bonus,
                instructions,
                explanations,
                sentences
            )
        }

        override fun newArray(size: Int): Array<SentenceGame?> {
            return arrayOfNulls(size)
        }

    }
}
