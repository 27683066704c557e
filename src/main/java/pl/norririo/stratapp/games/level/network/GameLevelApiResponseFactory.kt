/*
 * Turns raw response text into GameLevelApiResponse values for the NetworkResponseFactory flow.
 * Success JSON is parsed into a GameLevel with Moshi plus custom adapters. Error JSON becomes a
 * RequestServerError, and a caught failure is wrapped unchanged.
 */
package pl.norririo.stratapp.games.level.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.games.game.bonus.BonusAdapter
import pl.norririo.stratapp.games.gameTypes.GameTypeAdapter
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.games.photo.PhotoAdapter
import pl.norririo.stratapp.time.SecondsAdapter

class GameLevelApiResponseFactory : NetworkResponseFactory<GameLevelApiResponse>() {
    override fun createSuccessResponse(json: String): GameLevelApiResponse {

        // These adapters are added with add, before the reflection factory that is added last, so
        // they take precedence for the types they handle. A new Moshi instance is built on every
        // call.
        val adapters = arrayOf<Any>(
            SecondsAdapter(),
            BonusAdapter(),
            PhotoAdapter(),
            GameTypeAdapter(),
        )

        // The !! throws if the JSON is the literal null; that exception, like any parse error,
        // propagates to the caller, where RetrofitGameLevelNetworking catches it as a Failure.
        return GameLevelApiResponse.Success(
            Moshi.Builder().addLast(KotlinJsonAdapterFactory())
                .apply {
                    adapters.forEach { adapter ->
                        add(adapter)
                    }
                }.build().adapter(GameLevel::class.java).fromJson(json)!!
        )
    }

    override fun createFailure(failure: RequestFailure): GameLevelApiResponse {
        return GameLevelApiResponse.Failure(failure)
    }

    override fun createServerError(errorJson: String): GameLevelApiResponse {
        // Only the reflection adapter is used here, so the error body must map directly onto
        // RequestServerError's properties; input that isn't valid JSON makes fromJson throw.
        return GameLevelApiResponse.ServerError(
            Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                .adapter(RequestServerError::class.java).fromJson(errorJson)!!
        )
    }
}
