/*
 * Holds the user's authorization and info in memory, and republishes every assigned user info
 * through a LiveData so observers see changes.
 */
package pl.norririo.stratapp.user.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import pl.norririo.stratapp.user.models.UserAuthorization
import pl.norririo.stratapp.user.models.UserInfo

class TestUserStorage: UserStorage {
    override var userAuthorization: UserAuthorization? = null
    override var userInfo: UserInfo? = null
        set(value) {
            field = value
            // postValue hands the value to the main thread later, so rapid assignments may reach
            // observers only as the latest one.
            data.postValue(value)
        }

    private val data = MutableLiveData<UserInfo>()

    override val userInfoLiveData: LiveData<UserInfo> = data

}
