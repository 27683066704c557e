/*
 * Contract for the user account network calls, each returning a sealed result type instead of
 * throwing. In RetrofitUserNetworking each map entry becomes one multipart part.
 */
package pl.norririo.stratapp.user.network

import okhttp3.RequestBody

import pl.norririo.stratapp.user.network.response.UserDetailResponse
import pl.norririo.stratapp.user.network.response.UserLoginResponse
import pl.norririo.stratapp.user.network.response.UserRegisterResponse
import pl.norririo.stratapp.userAccount.networking.EditUserResponse

interface UserNetworking {
    suspend fun register(requestMap: Map<String, RequestBody>): UserRegisterResponse
    suspend fun login(requestMap: Map<String, RequestBody>): UserLoginResponse
    suspend fun edit(requestMap: Map<String, RequestBody>): EditUserResponse
    suspend fun userDetail(): UserDetailResponse
}
