/*
 * Turns raw network results into TopScoreResponse values. A success body is decoded by Moshi into
 * a list of TopScoreUserInfo, an error body is decoded into a RequestServerError, and a
 * RequestFailure is wrapped as is. Each call builds its own Moshi instance, so nothing is shared
 * between calls.
 */
package pl.norririo.stratapp.topScore.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.time.SecondsAdapter
import pl.norririo.stratapp.topScore.model.TopScoreUserInfo

object TopScoreResponseFactory : NetworkResponseFactory<TopScoreResponse>() {

    override fun createSuccessResponse(json: String): TopScoreResponse {
        val moshiBuilder: Moshi.Builder = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
        // add places SecondsAdapter ahead of the reflection factory registered with addLast, so it
        // is consulted first for the types it handles.
        moshiBuilder.add(SecondsAdapter())
        val moshi: Moshi = moshiBuilder.build()
        // MutableList::class.java is java.util.List, so this describes List<TopScoreUserInfo> and
        // the body must be a JSON array.
        val type = Types.newParameterizedType(MutableList::class.java, TopScoreUserInfo::class.java)
        val jsonAdapter: JsonAdapter<List<TopScoreUserInfo>> = moshi.adapter(type)
        val userInfoList: List<TopScoreUserInfo> = jsonAdapter.fromJson(json)!!
        return TopScoreResponse.Success(userInfoList)
    }

    override fun createFailure(failure: RequestFailure): TopScoreResponse = TopScoreResponse.Failure(failure)

    override fun createServerError(errorJson: String): TopScoreResponse {
        val moshi: Moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
        val jsonAdapter: JsonAdapter<RequestServerError> = moshi.adapter(RequestServerError::class.java)
        val error: RequestServerError = jsonAdapter.fromJson(errorJson)!!
        return TopScoreResponse.ServerError(error)
    }
}
