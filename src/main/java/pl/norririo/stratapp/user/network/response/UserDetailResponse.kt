/*
 * Result of fetching the current user's details: the parsed UserInfo on success, the parsed server
 * error body, or the exception from a failed request.
 */
package pl.norririo.stratapp.user.network.response

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.user.models.UserInfo

sealed class UserDetailResponse {
    class Success(val info: UserInfo) : UserDetailResponse() {
        companion object {
            /**
             * Test fixture wrapping UserInfo's own test data.
             */
            fun createForTest() = Success(UserInfo.createForTest())
        }
    }

    data class ServerError(val error: RequestServerError) : UserDetailResponse()
    data class Failure(val requestFailure: RequestFailure) : UserDetailResponse()
}
