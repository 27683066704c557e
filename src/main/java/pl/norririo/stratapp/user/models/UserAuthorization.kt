/*
 * Carries a user's id, login and token. It can be sent in Android bundles as a Parcelable and read
 * or written as JSON by Moshi. Its factories build a fixed test value or convert a successful
 * login or register response.
 */
package pl.norririo.stratapp.user.models

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

import pl.norririo.stratapp.user.network.response.UserLoginResponse
import pl.norririo.stratapp.user.network.response.UserRegisterResponse

@JsonClass(generateAdapter = true)
@Parcelize
data class UserAuthorization(
    val id: Int,
    val login: String,
    val token: String
) : Parcelable {

    companion object {

        val testToken = "dasd1dsadjaise877asd"

        fun createForTest(): UserAuthorization {
            return UserAuthorization(
                5,
                "someLogin",
                testToken
            )
        }

        fun createFromResponse(userLoginResponse: UserLoginResponse.Success): UserAuthorization {
            // The !! throws a NullPointerException when the success response has no event.
            // Otherwise the conversion is left to toUser.
            return userLoginResponse.userNetworkModel.event!!.toUser()
        }

        /**
         * This mirrors the login overload, with the same null behaviour for a missing event.
         */
        fun createFromResponse(userRegisterResponse: UserRegisterResponse.Success): UserAuthorization {
            return userRegisterResponse.userNetworkModel.event!!.toUser()
        }
    }

}
