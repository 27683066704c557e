/*
 * Turns game stages into museum items placed left, center or right, and reorders such items either
 * in on-screen order or by sequence. Left items come from all non-west-wing game stages, the
 * center item comes from the first Access stage, and right items come from the first west-wing
 * stage.
 */
package pl.norririo.stratapp.museum

import pl.norririo.stratapp.gameStage.GameStage
import pl.norririo.stratapp.gameStage.type.GameStageType
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.museum.model.MuseumItem
import pl.norririo.stratapp.museum.model.Side

class MuseumSorter {

    fun sortByOrderOnScreen(list: List<MuseumItem>): List<MuseumItem> {
        // Left items run from highest to lowest sequence and right items from lowest to highest,
        // so sequence 1 on each side sits next to the center item.
        val leftSide = list.filter { it.side == Side.LEFT }.sortedByDescending { it.sequence }
        val rightSide = list.filter { it.side == Side.RIGHT }.sortedBy { it.sequence }
        // first throws when there is no Access item, and CENTER items that are not Access are left
        // out.
        val accessLevel = list.first { it.type == GameStageType.Access }

        return listOf<MuseumItem>()
            .plus(leftSide)
            .plus(accessLevel)
            .plus(rightSide)
    }

    fun sortBySequence(list: List<MuseumItem>): List<MuseumItem> {
        // Throws when there is no Access item; sortedBy is stable, so left and right items sharing
        // a sequence keep their input order.
        val accessLevel = list.firstOrNull { it.type == GameStageType.Access }!!
        return listOf(accessLevel)
            .plus(list.filter { it.type != GameStageType.Access }.sortedBy { it.sequence })

    }

    fun mapGameStages(stages: List<GameStage>): List<MuseumItem> {
        val result = mutableListOf<MuseumItem>()

        var globalSequence = 0
        val levels = stages
            .filter { it.type == GameStageType.Game && !it.isWestWing }
            .flatMap { it.levels }
            .sortedByDescending { it.sequence }

        // globalSequence equals index + 1 here, so levelIndex matches sequence: with 3 left levels
        // both run 3, 2, 1.
        levels.forEachIndexed { index, level ->
            globalSequence++
            result.add(
                MuseumItem(
                    type = GameStageType.Game,
                    side = Side.LEFT,
                    sequence = levels.size - index,
                    levelIndex = (levels.size + 1) - globalSequence,
                    gameLevel = level,
                    gameLevelInfo = GameLevelInfo.fromGameLevel(level)
                )
            )
        }

        // Skipped when there is no Access stage or it has no levels.
        stages.firstOrNull { it.type == GameStageType.Access }?.let { accessStage ->
            accessStage.levels.firstOrNull()?.let { level ->
                result.add(
                    MuseumItem(
                        type = accessStage.type,
                        side = Side.CENTER,
                        gameLevel = level,
                        sequence = 0,
                        levelIndex = 0,
                        gameLevelInfo = GameLevelInfo.fromGameLevel(level)
                    )
                )
            }
        }

        // globalSequence continues from the left count, so after 3 left levels the right items get
        // levelIndex 4, 5 and so on, while sequence restarts at 1.
        stages.firstOrNull { it.type == GameStageType.Game && it.isWestWing }?.let { rightStage ->
            rightStage.levels
                .sortedBy { it.sequence }
                .forEachIndexed { index, level ->
                    globalSequence++
                    result.add(
                        MuseumItem(
                            type = rightStage.type,
                            side = Side.RIGHT,
                            sequence = index + 1,
                            levelIndex = globalSequence,
                            gameLevel = level,
                            gameLevelInfo = GameLevelInfo.fromGameLevel(level)
                        )
                    )
                }
        }

        return result
    }
}
