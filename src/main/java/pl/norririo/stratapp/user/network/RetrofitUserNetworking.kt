/*
 * Implements UserNetworking on top of the Retrofit UserApi and turns each call into a sealed
 * result instead of throwing. Every method follows the same path: it runs the call, hands a 2xx
 * body to the matching factory's success parser, hands a non-2xx error body to its server-error
 * parser, and turns any thrown exception into a Failure. Register, login, edit and user detail
 * differ only in the endpoint and the factory they use.
 */
package pl.norririo.stratapp.user.network

import okhttp3.RequestBody

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.user.network.response.UserDetailResponse
import pl.norririo.stratapp.user.network.response.UserDetailResponseFactory
import pl.norririo.stratapp.user.network.response.UserLoginResponse
import pl.norririo.stratapp.user.network.response.UserLoginResponseFactory
import pl.norririo.stratapp.user.network.response.UserRegisterResponse
import pl.norririo.stratapp.user.network.response.UserRegisterResponseFactory
import pl.norririo.stratapp.userAccount.networking.EditUserResponse
import pl.norririo.stratapp.userAccount.networking.EditUserResponseFactory

class RetrofitUserNetworking(private val userApi: UserApi) : UserNetworking {

    override suspend fun register(requestMap: Map<String, RequestBody>): UserRegisterResponse =
        try {
            // execute() blocks the calling thread until the response arrives, and nothing here
            // moves the work to another dispatcher.
            val response = userApi.register(requestMap).execute()
            if (response.isSuccessful) {
                // If parsing throws here, the catch below still turns the exception into a Failure
                // result.
                UserRegisterResponseFactory.createSuccessResponse(response.body()?.string()!!)
            } else {
                // A missing error body reaches the server-error parser as an empty string.
                UserRegisterResponseFactory.createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (e: Throwable) {
            UserRegisterResponseFactory.createFailure(RequestFailure(e))
        }

    override suspend fun login(requestMap: Map<String, RequestBody>): UserLoginResponse =
        try {
            val response = userApi.login(requestMap).execute()
            if (response.isSuccessful) {
                UserLoginResponseFactory.createSuccessResponse(response.body()?.string()!!)
            } else {
                UserLoginResponseFactory.createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (e: Throwable) {
            UserLoginResponseFactory.createFailure(RequestFailure(e))
        }

    override suspend fun edit(requestMap: Map<String, RequestBody>): EditUserResponse =
        try {
            // Edit follows the same three-way mapping, through EditUserResponseFactory.
            val response = userApi.edit(requestMap).execute()
            if (response.isSuccessful) {
                EditUserResponseFactory.createSuccessResponse(response.body()?.string()!!)
            } else {
                EditUserResponseFactory.createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (e: Throwable) {
            EditUserResponseFactory.createFailure(RequestFailure(e))
        }

    override suspend fun userDetail(): UserDetailResponse =
        try {
            // The detail call sends no parts; the Authorization header added by the interceptor
            // identifies the user.
            val response = userApi.getUserDetail().execute()
            if (response.isSuccessful) {
                UserDetailResponseFactory.createSuccessResponse(response.body()?.string()!!)
            } else {
                UserDetailResponseFactory.createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (e: Throwable) {
            UserDetailResponseFactory.createFailure(RequestFailure(e))
        }
}
