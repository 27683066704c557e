/*
 * Retrofit endpoint that fetches the meme list with photos expanded.
 */
package pl.norririo.stratapp.mem.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface MemApi {
    @GET("mem/index?expand=photo")
    fun getMemes(): Call<ResponseBody>
}
