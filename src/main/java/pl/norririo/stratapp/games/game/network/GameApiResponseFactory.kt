/*
 * Converts network results into GameApiResponse values. A success body is parsed into games by
 * GamesAdapter. An error body is deserialized with Moshi into RequestServerError. A request
 * failure becomes a bare Failure.
 */
package pl.norririo.stratapp.games.game.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.bubble.BubbleModel
import pl.norririo.stratapp.dialog.DialogResources
import pl.norririo.stratapp.games.game.GamesAdapter
import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType

class GameApiResponseFactory : NetworkResponseFactory<GameApiResponse>() {

    override fun createSuccessResponse(json: String): GameApiResponse {
        val games = GamesAdapter().fromGameLevelJson(json)
        return GameApiResponse.Success(games)
    }

    // Attaches sample instructions to the first two non-word games for testing
    private fun prepareDebugGames(games: List<BaseGame>): List<BaseGame> {
        val filtered = games.filter { game -> game.type != GameType.Words }
        // first() throws if no non-Words game exists.
        val first = filtered.first()

        val instruction = GameInstruction(1, "Test", DialogResources.priestFailedPhoto, BubbleModel("instrukcja", 0.3, 0.6))
        first.instructions = listOf(instruction)

        // This needs at least two non-Words games, or indexing throws.
        val second = filtered[1]
        val instruction1 = GameInstruction(1, "Test2", DialogResources.priestFailedPhoto, BubbleModel("instrukcja 1 ", 0.3, 0.6))
        val instruction2 = GameInstruction(1, "Test2", DialogResources.medusaFailedPhoto, BubbleModel("instrukcja 2 ", 0.3, 0.6))
        second.instructions = listOf(instruction1, instruction2)

        // The filtered list is returned, so Words games are dropped from the result.
        return filtered
    }

    override fun createFailure(failure: RequestFailure): GameApiResponse {
        // The failure details are discarded; callers only learn that the request failed.
        return GameApiResponse.Failure()
    }

    /**
     * A new Moshi instance is built on each call. The !! throws if the error body parses to null,
     * such as the literal JSON null.
     */
    override fun createServerError(errorJson: String): GameApiResponse {
        return GameApiResponse.ServerError(
            Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
                .build()
                .adapter(RequestServerError::class.java)
                .fromJson(errorJson)!!
        )
    }
}
