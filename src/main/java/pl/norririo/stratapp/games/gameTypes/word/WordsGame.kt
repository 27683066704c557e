/*
 * Describes a word-picking game: the shared game fields go to BaseGame, and words holds the
 * candidates, each flagged correct or not. maxScore is worked out again on each read, so it
 * follows any reassignment of words.
 */
package pl.norririo.stratapp.games.gameTypes.word

import kotlinx.parcelize.Parcelize
import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType

@Parcelize
data class WordsGame(
    override val id: Int,
    override val type: GameType,
    override val sequence: Int,
    override val title: String,
    override val text: String,
    override val timeLimit: Int,
    override val bonus: Bonus?,
    override var instructions: List<GameInstruction>,
    override val explanations: String?,
    var words: List<Word>
) : BaseGame(id, type, sequence, text, title, timeLimit, bonus, instructions, explanations) {
    override val maxScore: Int
        get() = words.filter { it.isCorrect }.size

    override fun toString(): String {
        // BaseGame's text is used instead of the data-class version, so words are left out.
        return super.toString()
    }
}
