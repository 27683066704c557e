/*
 * Coordinates user sessions by calling UserNetworking and mirroring each outcome into UserStorage,
 * while game-level calls pass straight through to GameStorage. Login and register store the
 * authorization on success and clear it on any other response, and edit and userDetail do the same
 * for the stored profile. A private logged flag, seeded from storage at construction, backs
 * isLoggedIn and is changed only by login, register and logout.
 */
package pl.norririo.stratapp.user.manager

import androidx.lifecycle.LiveData
import okhttp3.RequestBody
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.stratapp.gameStorage.GameStorage
import pl.norririo.stratapp.gameStorage.GameStorageListener
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.user.models.UserAuthorization
import pl.norririo.stratapp.user.models.UserInfo
import pl.norririo.stratapp.user.models.UserNetworkModel
import pl.norririo.stratapp.user.network.UserNetworking
import pl.norririo.stratapp.user.network.response.UserDetailResponse
import pl.norririo.stratapp.user.network.response.UserLoginResponse
import pl.norririo.stratapp.user.network.response.UserRegisterResponse
import pl.norririo.stratapp.userAccount.networking.EditUserResponse
import pl.norririo.stratapp.userAccount.networking.ShortUserInfo

class StratAppUserManager(
    val userStorage: UserStorage,
    val gameStorage: GameStorage,
    val userNetworking: UserNetworking
) : UserManager {

    /**
     * Storage changes made outside this class are not reflected here until the next login,
     * register or logout.
     */
    private var logged: Boolean = userStorage.userAuthorization != null

    override val gameLevelInfoLiveData: LiveData<Set<GameLevelInfo>>
        get() = gameStorage.gameLevelInfoLiveData

    override fun addGameListener(listener: GameStorageListener) = gameStorage.addGameListener(listener)

    override fun removeGameListener(listener: GameStorageListener) = gameStorage.removeGameListener(listener)

    override val userAuthorization: UserAuthorization? get() = userStorage.userAuthorization

    override val userInfo: UserInfo? get() = userStorage.userInfo

    override val isLoggedIn: Boolean get() = logged

    override suspend fun login(requestMap: Map<String, RequestBody>): UserLoginResponse {
        val response = userNetworking.login(requestMap)
        if (response is UserLoginResponse.Success) {
            logged = true
            // The !! throws if the success response carries no event model. Otherwise the model is
            // converted with toUser and saved, then rewrapped in a fresh EventLiveSupervisor for
            // the caller.
            val userNetworkModel: UserNetworkModel = response.userNetworkModel.event!!
            userStorage.userAuthorization = userNetworkModel.toUser()
            return UserLoginResponse.Success(
                EventLiveSupervisor(userNetworkModel, true)
            )
        } else {
            // Any non-success response ends the session: the flag drops, the stored authorization
            // is set to null, and the original response is returned unchanged.
            logged = false
            userStorage.userAuthorization = null
            return response
        }
    }

    override suspend fun register(requestMap: Map<String, RequestBody>): UserRegisterResponse {
        val response = userNetworking.register(requestMap)
        if (response is UserRegisterResponse.Success) {
            logged = true
            val userNetworkModel: UserNetworkModel = response.userNetworkModel.event!!
            userStorage.userAuthorization = userNetworkModel.toUser()
            return UserRegisterResponse.Success(
                EventLiveSupervisor(userNetworkModel, true)
            )
        } else {
            logged = false
            userStorage.userAuthorization = null
            return response
        }
    }

    override suspend fun edit(requestMap: Map<String, RequestBody>): EditUserResponse {
        val response = userNetworking.edit(requestMap)
        if (response is EditUserResponse.Success) {
            val shortInfo: ShortUserInfo = response.shortInfo
            val oldUserInfo: UserInfo? = userStorage.userInfo
            // Only the profile fields carried by ShortUserInfo are replaced, and the rest of the
            // stored UserInfo is kept. With no stored profile the result is null, which clears
            // storage rather than saving a partial profile.
            val newUserInfo: UserInfo? = oldUserInfo?.copy(
                username = shortInfo.username,
                firstName = shortInfo.firstName,
                lastName = shortInfo.lastName,
                phone = shortInfo.phone,
                gender = shortInfo.gender,
                birthDay = shortInfo.birthDay,
                birthMonth = shortInfo.birthMonth,
                birthYear = shortInfo.birthYear,
            )
            userStorage.userInfo = newUserInfo
        } else {
            // A failed edit discards the stored profile instead of keeping the old one, and the
            // caller still gets the failure response as is.
            userStorage.userInfo = null

        }
        return response
    }

    override suspend fun userDetail(): UserDetailResponse {
        val response = userNetworking.userDetail()
        if (response is UserDetailResponse.Success) {
            userStorage.userInfo = response.info
        } else {
            userStorage.userInfo = null
        }
        return response
    }

    override fun putGameLevel(gameLevelInfo: GameLevelInfo) = gameStorage.putGameLevel(gameLevelInfo)

    override fun logout() {
        // Unlike a failed login, logout also clears the stored profile, not only the
        // authorization.
        logged = false
        userStorage.userAuthorization = null
        userStorage.userInfo = null
    }
}
