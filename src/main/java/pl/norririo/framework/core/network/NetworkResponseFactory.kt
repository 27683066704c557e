package pl.norririo.framework.core.network

import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * Turns each way a request can end (a 2xx body, an error body or a thrown failure) into one
 * response type.
 */
abstract class NetworkResponseFactory<T> {

    abstract fun createSuccessResponse(json: String): T

    abstract fun createFailure(failure: RequestFailure): T

    abstract fun createServerError(errorJson: String): T
}
