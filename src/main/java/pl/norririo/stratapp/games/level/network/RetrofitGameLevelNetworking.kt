/*
 * Implements GameLevelNetworking over GameApi with one repeated pattern: build a response factory
 * and run the Retrofit call synchronously with execute(). A 2xx body goes to
 * createSuccessResponse, any other status goes to createServerError with the error body, and any
 * thrown exception goes to createFailure. The methods share no state; only the factory type and
 * the query arguments differ.
 */
package pl.norririo.stratapp.games.level.network

import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.games.game.network.GameApiResponse
import pl.norririo.stratapp.games.game.network.GameApiResponseFactory
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.games.network.GameApi
import pl.norririo.stratapp.museum.network.response.GameStagesResponse
import pl.norririo.stratapp.museum.network.response.GameStagesResponseFactory

class RetrofitGameLevelNetworking(
    private val gameApi: GameApi,
) : GameLevelNetworking {
    override suspend fun getGamesFromLevel(id: Int): GameApiResponse {
        // This sends the same request as getGameLevelWithGames but parses the body as a
        // GameApiResponse.
        val factory: NetworkResponseFactory<GameApiResponse> = GameApiResponseFactory()

        return try {
            val response = gameApi.getLevel(id, GameLevel.EXPAND_GAMES).execute()
            if (response.isSuccessful) {
                // A successful response with no body fails the !! and lands in the catch below as
                // a Failure.
                factory.createSuccessResponse(response.body()?.string()!!)
            } else {
                // A missing error body is passed on as an empty string.
                factory.createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (t: Throwable) {
            factory.createFailure(RequestFailure(t))
        }
    }

    override suspend fun getGameLevel(id: Int): GameLevelApiResponse {
        val factory: NetworkResponseFactory<GameLevelApiResponse> =
            GameLevelApiResponseFactory()

        return try {
            // No expand argument is passed here, unlike the two other level calls.
            val response = gameApi.getLevel(id).execute()
            if (response.isSuccessful) {
                factory.createSuccessResponse(response.body()?.string()!!)
            } else {
                factory.createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (t: Throwable) {
            factory.createFailure(RequestFailure(t))
        }
    }

    override suspend fun getGameLevelWithGames(id: Int): GameLevelApiResponse {
        val factory: NetworkResponseFactory<GameLevelApiResponse> =
            GameLevelApiResponseFactory()

        return try {
            val response = gameApi.getLevel(id, GameLevel.EXPAND_GAMES).execute()
            if (response.isSuccessful) {
                factory.createSuccessResponse(response.body()?.string()!!)
            } else {
                factory.createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (t: Throwable) {
            factory.createFailure(RequestFailure(t))
        }
    }

    override suspend fun getGameStages(): GameStagesResponse {
        val factory: NetworkResponseFactory<GameStagesResponse> =
            GameStagesResponseFactory()

        return try {
            // A fixed comma-separated list of level fields is passed as the single query argument.
            val response = gameApi.getGameStages("levels.photo,levels.locked, levels.finished_play")
                .execute()
            if (response.isSuccessful) {
                factory.createSuccessResponse(response.body()?.string()!!)
            } else {
                factory.createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (t: Throwable) {
            factory.createFailure(RequestFailure(t))
        }
    }
}
