/*
 * Decides which museum levels become playable and turns their Locked info into NewGame. Ungated
 * stages, and gated stages whose previous stage has a finished level and enough points, contribute
 * their first level. The item after the last finished one in sequence order is added as well.
 */
package pl.norririo.stratapp.museum

import pl.norririo.stratapp.gameStage.GameStage
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.museum.model.MuseumItem

class MuseumStageUnlocker(private val gameStages: List<GameStage>) {

    /**
     * Returns null when the stage has no first level; nulls are dropped before matching.
     */
    private fun unlockStage(stage: GameStage): Int? {
        return stage.firstLevel?.id
    }

    private fun unlockStages(museumItems: List<MuseumItem>): MutableList<Int?> {

        val levelIdToUnlock = mutableListOf<Int?>()

        gameStages.forEach { presentStage ->
            if (presentStage.access_stage_id == null) {
                levelIdToUnlock.add(unlockStage(presentStage))
            } else {

                // Nothing is unlocked when no previous stage is found.
                presentStage.findPrevStage(gameStages)?.let { prevStage ->

                    if (prevStage.atLeastOneLevelWasFinished(museumItems)) {

                        val userScoreInPrevStage = prevStage.sumMuseumItemPoints(museumItems)

                        // A missing threshold counts as 0, so any finished level in the previous
                        // stage opens this stage.
                        val neededPointsToOpenStage = presentStage.access_stage_score ?: 0

                        if (neededPointsToOpenStage <= userScoreInPrevStage) {
                            levelIdToUnlock.add(unlockStage(presentStage))
                        }
                    }
                }
            }
        }
        return levelIdToUnlock
    }

    fun unlockNextGame(museumItems: List<MuseumItem>): List<MuseumItem> {
        val levelIdToUnlock = unlockStages(museumItems)

        val lastFinishedItem = museumItems.firstOrNull {
            val info = it.gameLevelInfo
            info is GameLevelInfo.Played && info.isLast && info.isFinished
        }

        val allItemsSorted = MuseumSorter().sortBySequence(museumItems)
        // indexOf(null) gives -1 when nothing is finished, and the check below stops getOrNull(0)
        // from then picking the first item.
        val lastFinishedItemIndex = allItemsSorted.indexOf(lastFinishedItem)
        val nextItem = allItemsSorted.getOrNull(lastFinishedItemIndex + 1)

        if (lastFinishedItemIndex != -1 && nextItem != null) {
            levelIdToUnlock.add(nextItem.id)
        }

        val ids = levelIdToUnlock.filterNotNull()

        // Only Locked items change, so played or new levels keep their state, and the list order
        // is kept.
        return museumItems.map { item ->
            if (item.gameLevel.id in ids && item.gameLevelInfo is GameLevelInfo.Locked) {
                item.copy(
                    gameLevelInfo = GameLevelInfo.NewGame(item.id, item.gameLevel.gameStageId)
                )
            } else item
        }
    }
}
