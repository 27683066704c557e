/*
 * Binds score state to the points and lives widgets. After startObserving registers with a
 * lifecycle owner, each response from the score view model's live data goes to onScoreResponse,
 * which redraws the widgets.
 */
package pl.norririo.stratapp.games.level.view

import androidx.lifecycle.LifecycleOwner
import pl.norririo.stratapp.score.ScoreViewModel
import pl.norririo.stratapp.view.score.LivesView
import pl.norririo.stratapp.view.score.PointsView

class LevelScoreView(
    private val scoreViewModel: ScoreViewModel,
    private val pointsView: PointsView,
    private val livesView: LivesView
) {

    fun startObserving(lifecycleOwner: LifecycleOwner) {
        scoreViewModel.responseData.observe(lifecycleOwner) { onScoreResponse(it) }
    }

    private fun onScoreResponse(response: ScoreViewModel.Response) {
        when (response) {
            is ScoreViewModel.Response.ShowScore -> {
                pointsView.showPoints(points = response.score)
                livesView.showLives(maxLives = response.maxLives, livesLeft = response.lives)
            }
            is ScoreViewModel.Response.ShowLevelFailed -> {
                // A failed level draws zero lives left out of maxLives.
                livesView.showLives(maxLives = response.maxLives, livesLeft = 0)
            }
        }
    }

}
