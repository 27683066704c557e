package pl.norririo.framework.core.forms

/**
 * A view that gives one request value under its key and shows that field's error.
 */
interface FormView {
    val key: String
    val value: Any

    /**
     * A null message clears the error shown.
     */
    fun showError(message: String?)

    fun clearFocus()
}
