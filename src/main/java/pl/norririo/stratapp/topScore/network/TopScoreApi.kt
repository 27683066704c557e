/*
 * Retrofit definition of the GET user/ranking call, which returns the raw body.
 */
package pl.norririo.stratapp.topScore.network

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET

interface TopScoreApi {
    @GET("user/ranking")
    fun getTopScore(): Call<ResponseBody>
}
