/*
 * Declares suspend calls for a level's games, the level alone or with games, and game stages, each
 * returning a response value.
 */
package pl.norririo.stratapp.games.level.network

import pl.norririo.stratapp.games.game.network.GameApiResponse
import pl.norririo.stratapp.museum.network.response.GameStagesResponse

interface GameLevelNetworking {
    suspend fun getGamesFromLevel(id: Int): GameApiResponse
    suspend fun getGameLevel(id: Int): GameLevelApiResponse
    suspend fun getGameLevelWithGames(id: Int): GameLevelApiResponse
    suspend fun getGameStages(): GameStagesResponse
}
