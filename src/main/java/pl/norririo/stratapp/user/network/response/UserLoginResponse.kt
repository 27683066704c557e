/*
 * Result of a login request. Success and ServerError wrap their payloads in an
 * EventLiveSupervisor, always created with the flag true, while Failure holds the RequestFailure
 * directly.
 */
package pl.norririo.stratapp.user.network.response

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.user.models.UserAuthorization
import pl.norririo.stratapp.user.models.UserNetworkModel

sealed class UserLoginResponse {

    data class Success(val userNetworkModel: EventLiveSupervisor<UserNetworkModel>) : UserLoginResponse() {
        companion object {
            /**
             * Test fixture that builds the network model from UserAuthorization's test data
             * through UserNetworkModel.fromUser, using the same true flag the factory passes.
             */
            fun createForTest(): UserLoginResponse =
                Success(
                    EventLiveSupervisor(
                        UserNetworkModel.fromUser(
                            UserAuthorization.createForTest()
                        ),
                        true
                    )
                )
        }
    }

    data class ServerError(val error: EventLiveSupervisor<RequestServerError>) : UserLoginResponse() {
        companion object {
            /**
             * Test fixture wrapping RequestServerError's test error in the same way the factory
             * wraps a real one.
             */
            fun createTestResponse(): UserLoginResponse =
                ServerError(
                    EventLiveSupervisor(RequestServerError.createTestServerError(), true)
                )
        }
    }

    /**
     * Produced when the request or the parsing of its body threw.
     */
    data class Failure(val requestFailure: RequestFailure) : UserLoginResponse()
}
