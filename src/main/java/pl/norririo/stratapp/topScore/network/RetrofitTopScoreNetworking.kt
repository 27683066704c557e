/*
 * Fetches the ranking on the calling thread, which blocks until the call finishes, and wraps each
 * outcome in a TopScoreResponse: the success body's text, the error body's text (empty if there is
 * none), or any thrown exception as a RequestFailure.
 */
package pl.norririo.stratapp.topScore.network

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.topScore.network.response.TopScoreResponse
import pl.norririo.stratapp.topScore.network.response.TopScoreResponseFactory

class RetrofitTopScoreNetworking(private val topScoreApi: TopScoreApi) : TopScoreNetworking {
    override fun fetchTopScore(): TopScoreResponse = TopScoreResponseFactory.run {
        try {
            var response = topScoreApi.getTopScore().execute()

            if (response.isSuccessful)
                createSuccessResponse(response.body()!!.string())
            else
                createServerError(response.errorBody()?.string() ?: "")
        } catch (e: Throwable) {
            createFailure(RequestFailure(e))
        }
    }
}
