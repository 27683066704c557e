/*
 * When a played level is reported finished, finds that level within the given stages, looks up its
 * museum item, and passes the played info, the level's photo and a level index to the listener
 * callback. The observer registers itself with UserManager when constructed and stays registered
 * until onCleared is called, so each instance must be cleared to stop receiving storage changes.
 */
package pl.norririo.stratapp.museum

import pl.norririo.stratapp.gameStage.GameStage
import pl.norririo.stratapp.gameStorage.GameStorageListener
import pl.norririo.stratapp.games.photo.Photo
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.museum.model.MuseumItem
import pl.norririo.stratapp.user.manager.UserManager

class GameLevelFinishedObserver(
    private val stages: List<GameStage>,
    private val userManager: UserManager,
    private val museumItems: List<MuseumItem>,
    private val listener: (GameLevelFinishedInfo) -> Unit
) : GameStorageListener {

    data class GameLevelFinishedInfo(
        val gameLevelInfo: GameLevelInfo.Played,
        val photo: Photo?,
        val levelIndex: Int
    )

    init {
        userManager.addGameListener(this)
    }

    override fun onGameStorageChanged(
        changedInfo: GameLevelInfo,
        gameLevelInfos: Set<GameLevelInfo>
    ) {
        // Changes that are not Played, or not finished, are ignored.
        if (changedInfo is GameLevelInfo.Played && changedInfo.isFinished) {
            // If no stage matches, or the stage has no matching level, nothing is reported.
            val stage: GameStage? = stages.find { it.id == changedInfo.stageId }

            stage?.levels?.find { gameLevel -> gameLevel.id == changedInfo.id }?.let { gameLevel ->
                gameLevel.id.let { id ->
                    museumItems.find { it.gameLevel.id == id }
                }.let { museumItem ->
                    // Falls back to index 1 when the level has no museum item
                    listener(GameLevelFinishedInfo(changedInfo, gameLevel.photo, museumItem?.levelIndex ?: 1))
                }
            }
        }
    }

    /**
     * Unregisters this observer so the callback is no longer invoked.
     */
    fun onCleared() {
        userManager.removeGameListener(this)
    }
}
