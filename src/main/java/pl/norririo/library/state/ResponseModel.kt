/*
 * A request's result: its value, or the throwable it failed with.
 */
package pl.norririo.library.state

sealed class ResponseModel<out T> {
    data class Success<T>(val value: T) : ResponseModel<T>()
    data class Failure(val throwable: Throwable) : ResponseModel<Nothing>()
}
