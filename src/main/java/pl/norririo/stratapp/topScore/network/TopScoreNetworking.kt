/*
 * Abstracts fetching the ranking, so callers receive a TopScoreResponse without handling HTTP.
 */
package pl.norririo.stratapp.topScore.network

import pl.norririo.stratapp.topScore.network.response.TopScoreResponse

interface TopScoreNetworking {
    fun fetchTopScore(): TopScoreResponse
}
