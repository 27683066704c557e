/*
 * Declares mutable holders for authorization and user info, plus a LiveData through which user
 * info changes are observed.
 */
package pl.norririo.stratapp.user.manager

import androidx.lifecycle.LiveData

import pl.norririo.stratapp.user.models.UserAuthorization
import pl.norririo.stratapp.user.models.UserInfo

interface UserStorage {

    var userAuthorization : UserAuthorization?
    var userInfo : UserInfo?

    val userInfoLiveData : LiveData<UserInfo>

}
