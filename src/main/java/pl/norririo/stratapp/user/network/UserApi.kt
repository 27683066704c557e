/*
 * Declares the Retrofit endpoints for user accounts. Three are multipart POSTs whose parts come
 * from a map the caller builds, and one is a GET for the current user. All of them return the raw
 * body, which the response factories then parse.
 */
package pl.norririo.stratapp.user.network

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

interface UserApi {

    @Multipart
    @POST("auth/signup")
    fun register(@PartMap requestMap: Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>

    @Multipart
    @POST("auth/login")
    fun login(@PartMap requestMap: Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>

    @Multipart
    @POST("user/update")
    fun edit(@PartMap requestMap: Map<String, @JvmSuppressWildcards RequestBody>): Call<ResponseBody>

    @GET("user/me")
    fun getUserDetail(): Call<ResponseBody>
}
