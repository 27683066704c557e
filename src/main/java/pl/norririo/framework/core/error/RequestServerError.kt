package pl.norririo.framework.core.error

/**
 * Error body sent by the server, read by Moshi's reflective Kotlin adapter, so the JSON keys are
 * the property names.
 */
data class RequestServerError(val message: String, val status: Int) {

    /**
     * Computed and without a backing field, so Moshi neither reads nor writes it.
     */
    val isUnauthorized: Boolean
        get() = status == UNAUTHORIZED_STATUS

    companion object {
        private const val UNAUTHORIZED_STATUS = 401

        fun createTestServerError() = RequestServerError("Test server error", 400)
    }
}
