/*
 * Maps stored user info to show or hide states for the drawer's game view. loadState posts the
 * current state at once, then follows the user info LiveData for later changes.
 */
package pl.norririo.stratapp.base.navigationDrawer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import pl.norririo.stratapp.user.manager.UserStorage
import pl.norririo.stratapp.user.models.UserInfo

class DrawerViewModel(private val userStorage: UserStorage) {
    sealed class Response() {
        class ShowYourGame(val userInfo: UserInfo) : Response()
        object HideYourGame : Response()
    }

    /**
     * Public and mutable. drawerResponseData is this same object viewed as read-only LiveData.
     */
    val mutableDrawerStateData = MediatorLiveData<Response>()
    val drawerResponseData = mutableDrawerStateData as LiveData<Response>

    /**
     * postValue dispatches later on the main thread, and the added source re-emits once an
     * observer is active. Quick successive posts may therefore collapse to the last value.
     */
    fun loadState() {
        userStorage.userInfo?.let {
            mutableDrawerStateData.postValue(Response.ShowYourGame(it))
        } ?: mutableDrawerStateData.postValue(Response.HideYourGame)

        mutableDrawerStateData.addSource(userStorage.userInfoLiveData) {
            mutableDrawerStateData.postValue(mapToResponse(it))
        }
    }

    /**
     * A null user maps to HideYourGame, and any non-null user maps to ShowYourGame carrying it.
     */
    private fun mapToResponse(userInfo: UserInfo?): Response {
        return userInfo?.let {
            Response.ShowYourGame(it)
        } ?: Response.HideYourGame
    }


}
