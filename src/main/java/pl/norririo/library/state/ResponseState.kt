/*
 * Whether a request succeeded, with a failure message when it did not.
 */
package pl.norririo.library.state

sealed class ResponseState {
    object SUCCESS : ResponseState()
    data class FAILURE(val message: String?) : ResponseState()
}
