/*
 * Models the three outcomes of a game level request: a parsed level, a server error body, or a
 * request failure.
 */
package pl.norririo.stratapp.games.level.network

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.games.level.GameLevel

sealed class GameLevelApiResponse {
    class Success(override val gameLevel: GameLevel) : GameLevelApiResponse()
    data class ServerError(val error: RequestServerError) : GameLevelApiResponse()
    data class Failure(val requestFailure: RequestFailure) : GameLevelApiResponse()

    /**
     * Only Success overrides this, so ServerError and Failure report null here.
     */
    open val gameLevel: GameLevel? = null
}
