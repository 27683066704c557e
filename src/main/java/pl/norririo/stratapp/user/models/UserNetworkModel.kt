/*
 * Network form of a user's authorization data, converted both ways with UserAuthorization; the
 * JSON key username is bound to the login property.
 */
package pl.norririo.stratapp.user.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter makes Moshi use the UserNetworkModelJsonAdapter class for this type.
 */
@JsonClass(generateAdapter = true)
class UserNetworkModel(
        val id: Int,
        @Json(name = "username") val login: String,
        val token: String
) {
    companion object {
        fun fromUser(userAuthorization: UserAuthorization): UserNetworkModel {
            return UserNetworkModel(
                    id = userAuthorization.id,
                    login = userAuthorization.login,
                    token = userAuthorization.token
            )
        }
    }

    fun toUser(): UserAuthorization {
        return UserAuthorization(
                id = id,
                login = login,
                token = token
        )
    }
}
