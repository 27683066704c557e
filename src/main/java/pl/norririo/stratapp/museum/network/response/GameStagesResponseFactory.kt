/*
 * Turns raw response text into GameStagesResponse values for the shared NetworkResponseFactory,
 * which picks which of the three methods to call. Success bodies are parsed as a JSON array of
 * GameStage, error bodies as one RequestServerError, and failures are wrapped without parsing.
 * Each call builds its own Moshi instance.
 */
package pl.norririo.stratapp.museum.network.response

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.gameStage.GameStage
import pl.norririo.stratapp.gameStage.type.GameStageTypeAdapter
import pl.norririo.stratapp.games.game.bonus.BonusAdapter
import pl.norririo.stratapp.games.level.DateAdapter
import pl.norririo.stratapp.games.photo.PhotoAdapter
import pl.norririo.stratapp.time.SecondsAdapter

class GameStagesResponseFactory : NetworkResponseFactory<GameStagesResponse>() {

    override fun createSuccessResponse(json: String): GameStagesResponse {
        // Adapters registered with add are consulted before the addLast reflection factory
        // whatever the call order, so the custom adapters handle their types and reflection covers
        // the rest.
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .add(BonusAdapter())
            .add(SecondsAdapter())
            .add(PhotoAdapter())
            .add(GameStageTypeAdapter())
            .add(DateAdapter())
            .build()

        val type = Types.newParameterizedType(
            List::class.java,
            GameStage::class.java
        )
        val listAdapter = moshi.adapter<List<GameStage>>(type)

        // A body of exactly null makes fromJson return null and the !! throw, while malformed JSON
        // throws inside fromJson.
        return GameStagesResponse.Success(
            stages = listAdapter.fromJson(json)!!
        )
    }

    override fun createFailure(failure: RequestFailure) =
        GameStagesResponse.Failure(failure)

    override fun createServerError(errorJson: String): GameStagesResponse {
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter(RequestServerError::class.java)

        return GameStagesResponse.ServerError(adapter.fromJson(errorJson)!!)
    }
}
