/*
 * Models the three outcomes of a game-stages request: a parsed list of stages, a parsed server
 * error body, or a failure with no usable response. Success also has a test helper that parses the
 * bundled gameStagesJson with the same adapters the response factory uses.
 */
package pl.norririo.stratapp.museum.network.response

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.gameStage.GameStage
import pl.norririo.stratapp.gameStage.type.GameStageTypeAdapter
import pl.norririo.stratapp.games.game.bonus.BonusAdapter
import pl.norririo.stratapp.games.level.DateAdapter
import pl.norririo.stratapp.games.photo.PhotoAdapter
import pl.norririo.stratapp.museum.network.gameStagesJson
import pl.norririo.stratapp.time.SecondsAdapter

sealed class GameStagesResponse {

    class Success(val stages: List<GameStage>) : GameStagesResponse() {
        companion object {
            /**
             * Throws from fromJson if gameStagesJson is malformed or does not fit GameStage, and
             * the !! throws if it is the JSON literal null.
             */
            fun createForTest(): GameStagesResponse {
                val moshi = Moshi.Builder()
                    .addLast(KotlinJsonAdapterFactory())
                    .add(BonusAdapter())
                    .add(SecondsAdapter())
                    .add(PhotoAdapter())
                    .add(GameStageTypeAdapter())
                    .add(DateAdapter())
                    .build()

                // Generic arguments are erased at runtime, so the List<GameStage> type is built
                // explicitly for Moshi to find the element adapter.
                val type = Types.newParameterizedType(
                    List::class.java,
                    GameStage::class.java
                )
                val listAdapter = moshi.adapter<List<GameStage>>(type)

                return Success(
                    stages = listAdapter.fromJson(gameStagesJson)!!
                )
            }
        }
    }

    data class ServerError(val error: RequestServerError) : GameStagesResponse()

    data class Failure(val requestFailure: RequestFailure) : GameStagesResponse()
}
