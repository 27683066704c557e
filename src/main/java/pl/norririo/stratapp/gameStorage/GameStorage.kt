/*
 * Contract for storing game level results, which are exposed as observable LiveData and through
 * listener callbacks.
 */
package pl.norririo.stratapp.gameStorage

import androidx.lifecycle.LiveData
import pl.norririo.stratapp.museum.model.GameLevelInfo

interface GameStorage {

	fun addGameListener(listener: GameStorageListener)

	fun removeGameListener(listener: GameStorageListener)

	fun putGameLevel(gameLevelInfo: GameLevelInfo)

	val gameLevelInfoLiveData: LiveData<Set<GameLevelInfo>>
}
