/*
 * Runs registration on the IO dispatcher and publishes its progress through one LiveData: either a
 * local validation failure, or Loading followed by the user manager's result. Local errors are
 * wrapped as a ServerError response, so observers handle both kinds of failure through the same
 * RegisterResponse type.
 */
package pl.norririo.stratapp.autentication.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.coroutineScope.CoroutineDelayConfig
import pl.norririo.stratapp.coroutineScope.CoroutineViewModel
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.network.response.UserRegisterResponse

class RegisterViewModel(
        val userManager: UserManager)
    : CoroutineViewModel()
{

    private val mutableResponseData = MutableLiveData<Response>()
    val registerResponseData : LiveData<RegisterViewModel.Response> = mutableResponseData

    fun register(registerRequest: RegisterRequest) {
        launch(DispatcherProvider.IO) {
            val errors = registerRequest.executeLocalVerification()
            if(errors.errorCount != 0) {
                // postValue is used because this runs off the main thread, and returning here
                // skips both Loading and the network call.
                mutableResponseData.postValue(Response.RegisterResponse(UserRegisterResponse.ServerError(errors)))
                return@launch
            }

            mutableResponseData.postValue(Response.Loading)
            CoroutineDelayConfig.delayBy(800)

            val response = userManager.register(registerRequest.requestMap)
            mutableResponseData.postValue(Response.RegisterResponse(response))
        }
    }

    sealed class Response {
        class RegisterResponse(val responseValue : UserRegisterResponse) : Response()
        /**
         * Loading carries no data, so one shared object instance serves every emission.
         */
        object Loading : Response()
    }

}
