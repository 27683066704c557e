/*
 * Models one game stage with its levels and access rules, and derives progress from per-level
 * records. The methods filter a caller-supplied collection of GameLevelInfo or MuseumItem values
 * by matching their stage id to this id, then sum points or test the Played and finished state.
 * The previous stage is looked up by access_stage_id in a list of stages.
 */
package pl.norririo.stratapp.gameStage

import pl.norririo.library.baseEntity.Entity
import pl.norririo.stratapp.gameStage.type.GameStageType
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.museum.model.MuseumItem

class GameStage(
    override val id: Int,
    val sequence: Int,
    val type: GameStageType,
    private val west_wing: Int,
    val access_stage_id: Int? = null,
    val access_stage_score: Int? = null,
    val name: String,
    val info: String? = null,
    val levels: List<GameLevel> = emptyList(),
) : Entity(id) {

    fun findPrevStage(stages: List<GameStage>): GameStage? {
        // Returns null when access_stage_id is null or no stage matches; if ids repeat, the first
        // match wins.
        return stages.firstOrNull { access_stage_id != null && it.id == access_stage_id }
    }

    /**
     * Sorts a copy on each access; for sequences 3, 1, 2 it returns the level with sequence 1, and
     * null when there are no levels.
     */
    val firstLevel: GameLevel? get() = levels.sortedBy { it.sequence }.firstOrNull()

    /**
     * Any value other than 1 counts as false.
     */
    val isWestWing: Boolean get() = west_wing == 1

    /**
     * For records of stage 5 worth 10 and 20 and one of stage 6 worth 7, stage 5 sums to 30.
     */
    fun sumPoints(gameLevelInfoList: Collection<GameLevelInfo>) =
        gameLevelInfoList.filter { it.stageId == id }.sumBy { it.totalPoints }

    fun sumMuseumItemPoints(museumItems: Collection<MuseumItem>) =
        museumItems.filter { it.gameLevel.gameStageId == id }
            .sumBy { it.gameLevelInfo.totalPoints }

    fun wasPlayed(gameLevelInfoList: Collection<GameLevelInfo>): Boolean {
        return gameLevelInfoList.any {
            it.stageId == id && it is GameLevelInfo.Played
        }
    }

    fun atLeastOneLevelWasFinished(museumItems: List<MuseumItem>): Boolean {
        return museumItems.any {
            // The smart cast on gameLevelInfo lets isFinished be read only for Played records.
            it.gameLevel.gameStageId == id && it.gameLevelInfo is GameLevelInfo.Played && it.gameLevelInfo.isFinished
        }
    }

    fun allLevelsWereFinished(gameLevelInfoList: Collection<GameLevelInfo>): Boolean {
        // When no record belongs to this stage, all returns true.
        return gameLevelInfoList.filter { it.stageId == id }.all {
            it is GameLevelInfo.Played && it.isFinished
        }
    }


    val hasLevels: Boolean get() = levels.isNotEmpty()

    override fun toString(): String {
        return "GameStage(id=$id, sequence=$sequence, type=$type, access_stage_id=$access_stage_id, " +
            "access_stage_score=$access_stage_score, name=$name, info=$info, levels=$levels, isWestWing=$isWestWing)"
    }

}
