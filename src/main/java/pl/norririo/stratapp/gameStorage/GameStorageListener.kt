/*
 * Callback that receives the changed level result together with the full current set.
 */
package pl.norririo.stratapp.gameStorage

import pl.norririo.stratapp.museum.model.GameLevelInfo

interface GameStorageListener {

	fun onGameStorageChanged(changedInfo: GameLevelInfo, gameLevelInfos: Set<GameLevelInfo>)
}
