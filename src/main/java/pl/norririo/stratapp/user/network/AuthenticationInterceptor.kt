/*
 * Adds a bearer Authorization header to each outgoing OkHttp request, using the token UserStorage
 * holds at the moment the request passes through.
 */
package pl.norririo.stratapp.user.network

import okhttp3.Interceptor
import okhttp3.Response

import pl.norririo.stratapp.user.manager.UserStorage

class AuthenticationInterceptor(private val userStorage: UserStorage) : Interceptor {

    companion object {
        const val AUTHORIZATION_HEADER_NAME = "Authorization"

        /**
         * For a token "abc" this yields "Bearer abc".
         */
        fun createBearerToken(token: String) = "Bearer $token"
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val token = userStorage.userAuthorization?.token

        // The header is added only when a token exists and the request carries no Authorization
        // header yet, so a header set by the caller is never replaced; without a token the request
        // goes out unchanged.
        val newRequest = if (token != null &&
            request.header(AUTHORIZATION_HEADER_NAME) == null
        ) {
            request.newBuilder()
                .addHeader(AUTHORIZATION_HEADER_NAME, createBearerToken(token)).build()
        } else {
            request
        }

        return chain.proceed(newRequest)
    }
}
