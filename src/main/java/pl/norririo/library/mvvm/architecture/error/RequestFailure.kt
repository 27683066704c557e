package pl.norririo.library.mvvm.architecture.error

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * A request that ended with a throwable (no connection, timeout, unreadable body...), kept as its
 * cause.
 */
class RequestFailure(val failure: Throwable) : Throwable(failure) {

    val userFriendlyMessage: String
        get() = when (failure) {
            is NoInternetException, is UnknownHostException, is ConnectException -> "No internet connection"
            is SocketTimeoutException -> "The server is not responding, try again later"
            else -> "Something went wrong, try again later"
        }
}
