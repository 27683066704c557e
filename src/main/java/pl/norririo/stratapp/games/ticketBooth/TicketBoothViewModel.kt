/*
 * Loads the level's games once the user is logged in, sorts them by sequence and, if any exist,
 * opens the reading-finished dialog with zero seconds. Empty results and non-auth failures show a
 * failure message, and unauthorized server errors go to the not-logged-in path. queueDefaultCalls
 * separately records a reading start and a zero-length reading finish for this level in the
 * statistics queue.
 */
package pl.norririo.stratapp.games.ticketBooth

import kotlinx.coroutines.launch
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.dialog.DialogType
import pl.norririo.stratapp.games.game.network.GameApiResponse
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.games.level.network.GameLevelNetworking
import pl.norririo.stratapp.games.level.viewModel.GameLevelViewModel
import pl.norririo.stratapp.statistics.callQueue.StatisticQueue
import pl.norririo.stratapp.statistics.calls.level.ReadingFinishedCall
import pl.norririo.stratapp.statistics.calls.level.ReadingStartCall
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.models.UserAuthorization

class TicketBoothViewModel : GameLevelViewModel {

    constructor(
        networking: GameLevelNetworking,
        gameLevel: GameLevel,
        userManager: UserManager,
        callQueue: StatisticQueue
    ) : super(networking, gameLevel, userManager, callQueue)

    override fun onLoggedIn(userAuthorization: UserAuthorization) {
        launch(DispatcherProvider.IO) {
            when (val response = networking.getGamesFromLevel(gameLevel.id)) {
                is GameApiResponse.Success    -> {
                    // sortedBy is stable, so games with the same sequence keep the order the
                    // server sent them in.
                    val sortedGames = response.games.sortedBy { it.sequence }
                    games = sortedGames
                    // An empty list counts as a failure, so the dialog is only opened when there
                    // is at least one game.
                    if (games.isNullOrEmpty()) {
                        showFailure()
                    } else {
                        // Passes zero elapsed seconds, so the reading step is reported as finished
                        // without any time measured.
                        onPositive(DialogType.ReadingFinish(Seconds(0L), sortedGames))
                    }
                }
                is GameApiResponse.ServerError -> {
                    // Only an unauthorized error goes back to login; any other server error is
                    // shown as a failure.
                    if (response.error.isUnauthorized) {
                        onNotLoggedIn()
                    } else {
                        showFailure()
                    }
                }
                is GameApiResponse.Failure -> showFailure()
            }
        }
    }

    fun queueDefaultCalls() {
        // Start is queued before finish, with the start stamped at the current time and the finish
        // carrying zero seconds.
        callQueue.enqueueCall(ReadingStartCall(gameLevel.id, Seconds.currentTime(), token))
        callQueue.enqueueCall(ReadingFinishedCall(gameLevel.id, Seconds(0L), token))
    }
}
