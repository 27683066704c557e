/*
 * Turns dialog button presses during a level into statistic calls on the shared queue, and logs
 * some of these presses as Firebase events. Each call carries the level id, or the game id on a
 * retry, along with the current time or the dialog's read time and the user's token. Dialog types
 * with empty branches send nothing.
 */
package pl.norririo.stratapp.statistics.callQueue

import pl.norririo.stratapp.dialog.DialogClickListener
import pl.norririo.stratapp.dialog.DialogType
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.statistics.calls.game.GameRetryCall
import pl.norririo.stratapp.statistics.calls.level.LevelFinishedCall
import pl.norririo.stratapp.statistics.calls.level.ReadingFailedCall
import pl.norririo.stratapp.statistics.calls.level.ReadingFinishedCall
import pl.norririo.stratapp.statistics.calls.level.ReadingStartCall
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.user.manager.UserManager

class StatisticDialogClickListener(
    private val callQueue: StatisticQueue,
    private val gameLevel: GameLevel,
    private val userManager: UserManager
) : DialogClickListener {

    /**
     * Falls back to an empty token when the user has no authorization.
     */
    private fun getToken(): String = userManager.userAuthorization?.token.orEmpty()

    override fun onPositive(dialogType: DialogType) {
        when(dialogType) {
            DialogType.ReadingStart -> {
                callQueue
                    .enqueueCall(
                        ReadingStartCall(
                            gameLevel.id,
                            Seconds.currentTime(),
                            getToken()
                        )
                    )
            }
            is DialogType.Instruction -> {
            }
            is DialogType.ReadingFinish -> {
                // Sends the read time carried by the dialog rather than the current time.
                callQueue.enqueueCall(ReadingFinishedCall(gameLevel.id, dialogType.readTime, getToken()))
                // With no games, finishing the reading also finishes the level, so both calls are
                // queued in this order.
                if (dialogType.games.isEmpty())
                    callQueue.enqueueCall(LevelFinishedCall(gameLevel.id, Seconds.currentTime(), getToken()))
                FirebaseLogger.logEvent(FirebaseEvents.levelReadingFinished)
            }
            DialogType.GamesLoadingFailure -> {
            }
            DialogType.ReadingLost -> {
                FirebaseLogger.logEvent(FirebaseEvents.levelReadingFailed)
                callQueue.enqueueCall(ReadingFailedCall(gameLevel.id, Seconds.currentTime(), getToken()))
            }
            DialogType.Paused -> {
            }
            is DialogType.LevelFailed -> {
                // The positive button here only logs a Firebase event and queues no call.
                FirebaseLogger.logEvent(FirebaseEvents.levelRetried)
            }
            else -> {}
        }
    }

    override fun onNegative(dialogType: DialogType) {
        if (dialogType is DialogType.LevelFailed) {
            // Uses the failed game's id, not the level's id.
            callQueue.enqueueCall(GameRetryCall(dialogType.game.id, Seconds.currentTime(), getToken()))
        }
    }
}
