/*
 * Declares Retrofit GET calls for the stage index and for one level by id, returning raw response
 * bodies that callers parse themselves.
 */
package pl.norririo.stratapp.games.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GameApi {

    @GET("stage/index")
    fun getGameStages(vararg @Query("expand") expand: String): Call<ResponseBody>

    @GET("level/view")
    fun getLevel(@Query("id") id: Int, vararg @Query("expand") expand: String): Call<ResponseBody>

}
