package pl.norririo.framework.core.forms

class FormsController {

    private val formViews = mutableListOf<FormView>()

    fun addFormView(view: FormView) {
        formViews.add(view)
    }

    /**
     * The current value of every registered view, read at call time.
     */
    fun createRequestMap(): Map<String, Any> = formViews.associate { it.key to it.value }

    /**
     * Each view shows the error under its key; views with no error there are cleared.
     */
    fun applyErrors(errors: FormRequestErrors) {
        formViews.forEach { view -> view.showError(errors.fieldErrors[view.key]?.event) }
    }

    fun clearFocus() {
        formViews.forEach { it.clearFocus() }
    }
}

fun FormView.registerTo(formsController: FormsController) = formsController.addFormView(this)
