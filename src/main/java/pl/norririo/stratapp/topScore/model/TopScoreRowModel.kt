/*
 * Turns ranking entries into rows ready for display, numbering them by their place in the list and
 * formatting score and time as text.
 */
package pl.norririo.stratapp.topScore.model

import pl.norririo.library.baseEntity.IdentifiableEntity

data class TopScoreRowModel(val numberText: String,
                            val nameText: String,
                            val scoreText: String,
                            val timeText: String) : IdentifiableEntity {

    /**
     * Rows count as the same item when their usernames match, whatever their rank.
     */
    override fun equalsById(other: IdentifiableEntity) = if (other is TopScoreRowModel) nameText == other.nameText else false

    companion object {
        fun fromTopScoreUserInfos(topScoreUserInfos: List<TopScoreUserInfo>): List<TopScoreRowModel> {
            // Index 0 becomes "1", and a score of 42 becomes "42 points".
            return topScoreUserInfos.mapIndexed { index, it ->
                TopScoreRowModel(numberText = (index + 1).toString(), nameText = it.username, scoreText = "${it.score} points", timeText = it.time.toHoursStringRepresentation())
            }
        }
    }
}
