/*
 * Models the three outcomes of an edit-user call: a parsed user summary on success, a decoded
 * server error body, or a lower-level request failure.
 */
package pl.norririo.stratapp.userAccount.networking

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class EditUserResponse {

    class Success(val shortInfo: ShortUserInfo) : EditUserResponse() {

        companion object {
            fun createForTest(): Success {
                return Success(ShortUserInfo.createForTest())
            }
        }
    }

    data class ServerError(val error: RequestServerError) : EditUserResponse()

    data class Failure(val requestFailure: RequestFailure) : EditUserResponse()

}
