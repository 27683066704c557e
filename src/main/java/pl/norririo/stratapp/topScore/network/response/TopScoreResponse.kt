/*
 * Models the three outcomes of a top-score request (a parsed list of user entries, a request
 * failure or a decoded server error), so callers branch on the sealed subtype.
 */
package pl.norririo.stratapp.topScore.network.response

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.topScore.model.TopScoreUserInfo

sealed class TopScoreResponse {

    class Success(val infoList: List<TopScoreUserInfo>) : TopScoreResponse() {
        companion object {
            /**
             * Builds a fixed two-entry Success from hard-coded values, with no network call.
             */
            fun createTestResponse(): Success {
                val info = TopScoreUserInfo(
                    1,
                    "test",
                    5
                )
                val info1 = TopScoreUserInfo(
                    2,
                    "test2",
                    6
                )
                return Success(listOf(info, info1))
            }
        }
    }

    data class Failure(val requestFailure: RequestFailure) : TopScoreResponse()

    data class ServerError(val error: RequestServerError) : TopScoreResponse()
}
