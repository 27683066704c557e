/*
 * Sends a profile edit through the user manager and exposes its progress as LiveData.
 * sendEditedUser posts Loading, then on the IO dispatcher passes the request's map to
 * userManager.edit and turns each EditUserResponse outcome into a Response for observers. gender
 * and birth are only stored here.
 */
package pl.norririo.stratapp.userAccount.editUser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date
import kotlinx.coroutines.launch
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.gender.Gender
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.userAccount.networking.EditUserRequest
import pl.norririo.stratapp.userAccount.networking.EditUserResponse
import pl.norririo.stratapp.userAccount.networking.ShortUserInfo
import pl.norririo.stratapp.userAccount.userDetail.UserDetailViewModel

class EditUserViewModel(userManager: UserManager) : UserDetailViewModel(userManager) {

    private val mutableEditUserData = MutableLiveData<Response>()
    val editUserResponseData: LiveData<Response> = mutableEditUserData
    var gender: Gender = Gender.UNKNOWN
    var birth: Date? = null
    fun sendEditedUser(editUserRequest: EditUserRequest) {
        // postValue works from any thread, but if the result is posted before Loading reaches the
        // main thread, observers may see only the result.
        mutableEditUserData.postValue(Response.Loading)
        launch(DispatcherProvider.IO) {
            val response = userManager.edit(editUserRequest.requestMap)
            // Used as an expression, this when must cover every EditUserResponse subtype, so a new
            // subtype needs a branch.
            val viewResponse = when (response) {
                is EditUserResponse.Success -> {
                    Response.UserEdited(response.shortInfo)
                }
                is EditUserResponse.ServerError -> {
                    Response.ShowErrorText(response.error.message)
                }
                is EditUserResponse.Failure -> {
                    Response.ShowErrorText(response.requestFailure.userFriendlyMessage)
                }
            }
            mutableEditUserData.postValue(viewResponse)
        }
    }

    sealed class Response {
        class UserEdited(val userInfo: ShortUserInfo) : Response()
        /**
         * consumed can be set by an observer, since LiveData hands this same instance again to
         * later observers.
         */
        class ShowErrorText(val errorMessage: String, var consumed: Boolean = false) : Response()
        object Loading : Response()
    }
}
