/*
 * Turns a login attempt into a sequence of Response states for observers of loginResponseData.
 * login first runs the request's local checks and posts any failures at once. Otherwise it posts
 * Loading, makes the network call on the IO dispatcher and ends with a LoginResponse.
 */
package pl.norririo.stratapp.autentication.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.core.forms.FormRequestErrors
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.coroutineScope.CoroutineDelayConfig
import pl.norririo.stratapp.coroutineScope.CoroutineViewModel
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.network.response.UserLoginResponse

class LoginViewModel
(
    private val userManager: UserManager
): CoroutineViewModel(){

    private val mutableResponseData = MutableLiveData<Response>()
    val loginResponseData: LiveData<Response> = mutableResponseData

    fun login(loginRequest: LoginRequest){
        val errors = loginRequest.executeLocalVerification()
        // Any local error skips the network call entirely.
        if (errors.errorCount != 0){
            mutableResponseData.postValue(Response.LocalVerification(errors))
        }else{
            mutableResponseData.postValue(Response.Loading)
            launch(DispatcherProvider.IO) {
                // Delays through CoroutineDelayConfig before the request is sent.
                CoroutineDelayConfig.delayBy(800)
                val response = userManager.login(loginRequest.requestMap)
                // postValue is used because this code runs off the main thread.
                mutableResponseData.postValue(Response.LoginResponse(response))
            }
        }

    }


    sealed class Response{
        class LoginResponse(val responseValue: UserLoginResponse): Response()
        class LocalVerification(val formRequestErrors: FormRequestErrors): Response()
        object Loading: Response()
    }

}
