/*
 * Models the three outcomes of a user registration request as a sealed hierarchy, so callers can
 * match exhaustively on server-side form errors, a request failure or a registered user.
 */
package pl.norririo.stratapp.user.network.response

import pl.norririo.framework.core.forms.FormRequestErrors
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.user.models.UserAuthorization
import pl.norririo.stratapp.user.models.UserNetworkModel

sealed class UserRegisterResponse {
    data class ServerError(val errors: FormRequestErrors): UserRegisterResponse(){
        val errorCount: Int
            get() = errors.errorCount
    }
    data class Failure(val requestFailure: RequestFailure): UserRegisterResponse()
    data class Success(val userNetworkModel: EventLiveSupervisor<UserNetworkModel>): UserRegisterResponse(){
        companion object{
            /**
             * Builds a Success from a local authorization without any network call, converting it
             * through UserNetworkModel.fromUser.
             */
            fun createTestResponse(testUserAuthorization: UserAuthorization): UserRegisterResponse =
                Success(EventLiveSupervisor(UserNetworkModel.fromUser(testUserAuthorization),true))
        }
    }
}
