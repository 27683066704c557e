/*
 * Holds one museum row's stage type, side, indices, level and level info, and takes its entity id
 * from the level.
 */
package pl.norririo.stratapp.museum.model

import pl.norririo.library.baseEntity.Entity
import pl.norririo.stratapp.gameStage.type.GameStageType
import pl.norririo.stratapp.games.level.GameLevel

data class MuseumItem(val type: GameStageType, val side: Side, val levelIndex: Int, val sequence: Int, val gameLevel: GameLevel, val gameLevelInfo: GameLevelInfo) : Entity(id = gameLevel.id)
