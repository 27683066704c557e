/*
 * Shows the score from a ScoreViewModel in a PointsView and writes a plain "current/total" game
 * counter. Nothing is shown until startObserving is called with a lifecycle owner.
 */
package pl.norririo.stratapp.games.ticketBooth

import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import pl.norririo.stratapp.score.ScoreViewModel
import pl.norririo.stratapp.view.score.PointsView

class TicketBoothScoreView(
    private val scoreViewModel: ScoreViewModel,
    private val pointsView: PointsView,
    private val gameCounter: TextView
) {
    fun startObserving(lifecycleOwner: LifecycleOwner) {
        scoreViewModel.responseData.observe(lifecycleOwner, this::onScoreResponse)
    }

    private fun onScoreResponse(response: ScoreViewModel.Response) {
        when (response) {
            is ScoreViewModel.Response.ShowScore -> {
                pointsView.showPoints(response.score)
            }
            is ScoreViewModel.Response.ShowLevelFailed -> {
                // UNUSED
            }
        }
    }

    /**
     * For example, (3, 10) gives "3/10"; the values are not checked against each other.
     */
    fun setGameCounter(currentIndex: Int, allGames: Int) {
        gameCounter.text = "$currentIndex/$allGames"
    }
}
