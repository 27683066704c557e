/*
 * Declares the Retrofit endpoints that report reading, level, stage and game progress to the
 * server. Each endpoint is a POST whose JSON body is a free-form map and whose Authorization
 * header the caller supplies. Every method returns an unexecuted Call of raw ResponseBody, so the
 * caller decides when to run it and how to read the reply.
 */
package pl.norririo.stratapp.statistics

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface StatisticApi {

    @POST
    fun statisticCall(
        @Url url: String,
        @Header("Authorization") token: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>

    @POST("level/start")
    fun readingStart(
        @Header("Authorization") token: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>

    @POST("level/finish-reading")
    fun readingFinished(
        @Header("Authorization") token: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>

    @POST("level/failed")
    fun readingFailed(
        @Header("Authorization") token: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>

    @POST("level/finish")
    fun levelFinished(
        @Header("Authorization") token: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>

    @POST("game/finish")
    fun gameFinished(
        @Header("Authorization") token: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>

    @POST("stage/finish")
    fun stageFinished(
        @Header("Authorization") token: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>

    @POST("game/retry")
    fun retryGame(
        @Header("Authorization") token: String,
        @Body parameters: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>
}
