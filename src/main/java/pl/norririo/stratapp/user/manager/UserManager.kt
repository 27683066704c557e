/*
 * Declares the user-session contract of authorization, user info, login state and logout, on top
 * of the networking and game storage contracts.
 */
package pl.norririo.stratapp.user.manager

import pl.norririo.stratapp.gameStorage.GameStorage
import pl.norririo.stratapp.user.models.UserAuthorization
import pl.norririo.stratapp.user.models.UserInfo
import pl.norririo.stratapp.user.network.UserNetworking

interface UserManager : UserNetworking, GameStorage {

    val userAuthorization : UserAuthorization?
    val userInfo : UserInfo?
    val isLoggedIn : Boolean
    fun logout()
}
