/*
 * Watches game storage changes and reports a stage as finished once all of its levels are
 * finished. Each change is matched to its stage by stageId, and the full set of level infos
 * decides completion and the score. A finished stage is logged to Firebase and a StageFinishedCall
 * is enqueued on the StatisticQueue. The enqueuer registers itself with UserManager when
 * constructed and stays registered until onCleared is called.
 */
package pl.norririo.stratapp.museum

import pl.norririo.stratapp.gameStage.GameStage
import pl.norririo.stratapp.gameStorage.GameStorageListener
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.statistics.callQueue.StatisticQueue
import pl.norririo.stratapp.statistics.calls.StageFinishedCall
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.user.manager.UserManager

class GameStageFinishEnqueuer(
    private val stages: List<GameStage>,
    private val statisticQueue: StatisticQueue,
    private val userManager: UserManager
) : GameStorageListener {

    /**
     * Read again on every access, so it uses the current authorization, and falls back to an empty
     * string when there is no authorization or token.
     */
    protected val token: String get() = userManager.userAuthorization?.token.orEmpty()

    init {
        userManager.addGameListener(this)
    }

    override fun onGameStorageChanged(
        changedInfo: GameLevelInfo,
        gameLevelInfos: Set<GameLevelInfo>
    ) {
        // Runs for any kind of changed info, not only Played entries.
        stages
            .find { stage -> stage.id == changedInfo.stageId }
            ?.let { gameStage ->
                if (gameStage.allLevelsWereFinished(gameLevelInfos)) {
                    sendStageStatistics(gameStage, gameLevelInfos)
                }
            }
    }

    private fun sendStageStatistics(
        gameStage: GameStage,
        gameLevelInfos: Set<GameLevelInfo>
    ) {
        // The score is the stage's points summed over the given level infos, and the timestamp is
        // taken when the call is built.
        val stageFinishedCall = StageFinishedCall(
            id = gameStage.id,
            success = true,
            score = gameStage.sumPoints(gameLevelInfos),
            timestamp = Seconds.currentTime(),
            token = token
        )
        // The Firebase event is logged before the call is queued.
        FirebaseLogger.logEvent(FirebaseEvents.stageFinished)
        statisticQueue.enqueueCall(stageFinishedCall)
    }

    fun onCleared() {
        userManager.removeGameListener(this)
    }
}
