/*
 * Holds a score, its maximum and a stored percentage, printed like 7/10 (70%). The percentage is
 * never computed from the score.
 */
package pl.norririo.stratapp.user.models

class TicketBoothResult(
    val score : Int,
    val maxScore : Int,
    val percentage : Int
) {

    override fun toString(): String {
        return "$score/$maxScore ($percentage%)"
    }

    companion object {
        /**
         * An all-zero result prints as 0/0 (0%).
         */
        fun createEmpty(): TicketBoothResult {
            return TicketBoothResult(
                score = 0,
                maxScore = 0,
                percentage = 0
            )
        }

    }
}
