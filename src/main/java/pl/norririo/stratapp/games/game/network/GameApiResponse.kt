/*
 * Models a games request outcome: a success with games, a server error, or a failure. Only Success
 * supplies games; the others return an empty list.
 */
package pl.norririo.stratapp.games.game.network

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.stratapp.games.gameTypes.BaseGame

sealed class GameApiResponse {

    open val games: List<BaseGame> = emptyList()

    class Success(override val games: List<BaseGame>) : GameApiResponse() {
        companion object
    }

    data class ServerError(val error: RequestServerError) : GameApiResponse()

    class Failure : GameApiResponse()

}
