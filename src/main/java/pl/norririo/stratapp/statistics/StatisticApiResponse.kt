package pl.norririo.stratapp.statistics

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * This is the result of one statistic request. Success carries nothing, ServerError carries the
 * parsed server error body, and Failure carries the thrown exception wrapped in RequestFailure.
 * Because the class is sealed, a when over these three cases is exhaustive.
 */
sealed class StatisticApiResponse {

    object Success : StatisticApiResponse() {
        override fun toString(): String {
            return "Success"
        }
    }

    class ServerError(val error: RequestServerError) : StatisticApiResponse() {
        override fun toString(): String {
            return "Server error ${error.message} status: ${error.status}"
        }
    }

    class Failure(val requestFailure: RequestFailure) : StatisticApiResponse() {
        override fun toString(): String {
            return "Falire ${requestFailure.userFriendlyMessage}"
        }
    }
}
