/*
 * Keeps game level results in memory and marks the newest played entry as last. It pushes each
 * change to LiveData observers and to registered listeners.
 */
package pl.norririo.stratapp.gameStorage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.stratapp.museum.model.GameLevelInfo

class CachedGameStorage :  GameStorage {

	private val listeners = mutableListOf<GameStorageListener>()
	private val cachedGameLevelInfos = mutableSetOf<GameLevelInfo>()

	private val mutableGameLevelInfoData: MutableLiveData<Set<GameLevelInfo>> = MutableLiveData()
	override val gameLevelInfoLiveData: LiveData<Set<GameLevelInfo>> = mutableGameLevelInfoData


	override fun addGameListener(listener: GameStorageListener) {
		listeners.add(listener)
	}

	override fun removeGameListener(listener: GameStorageListener) {
		listeners.remove(listener)
	}

	override fun putGameLevel(gameLevelInfo: GameLevelInfo) {
		// Clearing every flag first leaves at most one Played entry with isLast set to true.
		cachedGameLevelInfos.forEach {
			if (it is GameLevelInfo.Played) {
				it.isLast = false
			}
		}
		if (gameLevelInfo is GameLevelInfo.Played) {
			gameLevelInfo.isLast = true
		}
		// The remove comes before the add so that an equal entry already in the set is swapped for
		// the new instance, which carries the fresh isLast flag.
		cachedGameLevelInfos.remove(gameLevelInfo)
		cachedGameLevelInfos.add(gameLevelInfo)
		mutableGameLevelInfoData.postValue(cachedGameLevelInfos)
		listeners.forEach {
			it.onGameStorageChanged(gameLevelInfo, cachedGameLevelInfos)
		}
	}


}
