/*
 * Loads the signed-in user's details and publishes the outcome through one LiveData stream of
 * Response values. When the parent reports a login, onLoggedIn fetches the details on the IO
 * dispatcher and passes them to onDetailResponseArrived. That method maps the result to a user
 * screen, an error text or the parent's not-logged-in path. reloadUserInfo re-posts values already
 * held by userManager without any request.
 */
package pl.norririo.stratapp.userAccount.userDetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.stratapp.autentication.AuthenticationViewModel
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.models.UserAuthorization
import pl.norririo.stratapp.user.models.UserInfo
import pl.norririo.stratapp.user.network.response.UserDetailResponse

open class UserDetailViewModel(
        userManager: UserManager,
        getUserStateImmediately: Boolean = true
) : AuthenticationViewModel(userManager, getUserStateImmediately) {

    /**
     * Only this class writes to it; observers get the read-only responseData view of the same
     * object.
     */
    private val mutableResponseData = MutableLiveData<Response>()
    val responseData: LiveData<Response> = mutableResponseData

    override fun onLoggedIn(userAuthorization: UserAuthorization) {
        // postValue is used downstream because this block runs off the main thread; LiveData
        // delivers the value on the main thread.
        launch(DispatcherProvider.IO) {
            val response = userManager.userDetail()
            onDetailResponseArrived(response, userAuthorization)
        }
    }

    fun reloadUserInfo() {
        // Posts only when both the authorization and the cached info are non-null; otherwise
        // nothing is emitted.
        userManager.userAuthorization?.also { userAuthorization ->
            userManager.userInfo?.also { userInfo ->
                mutableResponseData.postValue(
                        Response.ShowUserScreen(userAuthorization, userInfo)
                )
            }
        }
    }

    private fun onDetailResponseArrived(response: UserDetailResponse, userAuthorization: UserAuthorization) {
        when (response) {
            is UserDetailResponse.Success -> {
                mutableResponseData.postValue(Response.ShowUserScreen(userAuthorization, response.info))
            }
            is UserDetailResponse.ServerError -> {
                // An unauthorized server error is handed to the parent's logged-out handling
                // instead of being shown as text.
                if (response.error.isUnauthorized)
                    onNotLoggedIn()
                else
                    mutableResponseData.postValue(Response.ShowErrorText(response.error.message))
            }
            is UserDetailResponse.Failure -> {
                mutableResponseData.postValue(Response.ShowErrorText(response.requestFailure.userFriendlyMessage))
            }
        }
    }

    sealed class Response {
        class ShowUserScreen(val userAuthorization: UserAuthorization, val userInfo: UserInfo): Response()

        /**
         * consumed starts false and is mutable so a receiver can flag the message; nothing in this
         * class changes it.
         */
        class ShowErrorText(val errorMessage: String, var consumed: Boolean = false): Response()
    }
}
