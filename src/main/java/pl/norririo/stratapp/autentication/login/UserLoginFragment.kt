/*
 * Drives the login screen: when the view state is restored it logs the screen, registers the
 * password and username fields with a form controller, observes the activity-shared login view
 * model and wires the login, forgot-password and register buttons. Pressing login hides the
 * keyboard, clears focus, builds a request from the form's map and hands it to the view model.
 * Results come back through the LiveData observer. Loading starts the button's progress animation,
 * and local verification errors go to the fields. A login response either passes the user to the
 * parent view or shows an error toast, then reverts the animation.
 */
package pl.norririo.stratapp.autentication.login

import android.os.Bundle
import android.widget.Button
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton
import com.sdsmdg.tastytoast.TastyToast
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.forms.FormEditTextLayout
import pl.norririo.framework.core.forms.FormsController
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.LayoutFragment
import pl.norririo.stratapp.base.ParentActivityDelegate
import pl.norririo.stratapp.base.hideKeyboard
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.openBrowser
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.stratapp.user.network.response.UserLoginResponse
import pl.norririo.stratapp.view.IconButton

class UserLoginFragment : LayoutFragment() {

    override val layoutId = R.layout.fragment_user_login
    private val loginView: LoginView by ParentActivityDelegate()
    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so other fragments of that
     * activity see the same login state.
     */
    private val loginViewModel: LoginViewModel by sharedViewModel()
    private val resetPasswordUrl = "http://portal.example/auth/reset-password"

    /**
     * Setup runs each time the view is recreated; observing with viewLifecycleOwner drops the
     * observer when the view is destroyed, so observers do not pile up across recreations.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        FirebaseLogger.logScreen(FirebaseScreens.login, activity)
        // The controller is local and captured by both the observer and the click lambda, so
        // errors are applied to the same fields the request is read from.
        val formController = FormsController().apply {
            addFormView(requireView().findViewById<FormEditTextLayout>(R.id.password_edit_text_layout))
            addFormView(requireView().findViewById<FormEditTextLayout>(R.id.username_edit_text_layout))
        }

        loginViewModel.loginResponseData.observe(viewLifecycleOwner) {
            onNewResponse(it, formController)
        }

        requireView().findViewById<CircularProgressButton>(R.id.login_button).onClick {
            removeFocus()
            // The map reflects field values at the moment of the click.
            val map = formController.createRequestMap()
            loginViewModel.login(LoginRequest.fromMap(map))
        }

        requireView().findViewById<Button>(R.id.login_forgot_password).onClick {
            context?.openBrowser(resetPasswordUrl)
        }

        requireView().findViewById<IconButton>(R.id.register_button).onClick {
            loginView.showRegister("", "")
        }
    }

    private fun onNewResponse(response: LoginViewModel.Response?, formController: FormsController) {
        // Loading is matched by equality as a singleton, the other responses by type; a null value
        // is ignored.
        when (response) {
            is LoginViewModel.Response.LoginResponse -> onNewLoginResponse(response.responseValue)
            LoginViewModel.Response.Loading -> requireView().findViewById<CircularProgressButton>(R.id.login_button).startAnimation()
            is LoginViewModel.Response.LocalVerification -> formController.applyErrors(response.formRequestErrors)
            null -> Unit
        }
    }

    private fun onNewLoginResponse(loginResponse: UserLoginResponse) {
        // When a Success or ServerError event is null, no navigation or toast happens, but the
        // animation below is still reverted.
        when (loginResponse) {
            is UserLoginResponse.Success -> loginResponse.userNetworkModel.event?.let { loginView.onLoggedIn(it.toUser()) }
            is UserLoginResponse.ServerError -> loginResponse.error.event?.let {
                TastyToast.makeText(
                    context,
                    it.message,
                    TastyToast.LENGTH_LONG,
                    TastyToast.ERROR
                ).show()
            }
            is UserLoginResponse.Failure ->
                TastyToast.makeText(
                    context,
                    loginResponse.requestFailure.userFriendlyMessage,
                    TastyToast.LENGTH_LONG,
                    TastyToast.ERROR
                ).show()
        }
        // Runs after every login response branch, ending the progress animation started by
        // Loading.
        requireView().findViewById<CircularProgressButton>(R.id.login_button).revertAnimation()
    }

    private fun removeFocus() {
        // A null context skips hiding the keyboard, but both fields still lose focus below.
        context?.let {
            it.hideKeyboard(requireView().findViewById<FormEditTextLayout>(R.id.username_edit_text_layout))
        }
        context?.let {
            it.hideKeyboard(requireView().findViewById<FormEditTextLayout>(R.id.password_edit_text_layout))
        }
        requireView().findViewById<FormEditTextLayout>(R.id.password_edit_text_layout).clearFocus()
        requireView().findViewById<FormEditTextLayout>(R.id.username_edit_text_layout).clearFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<CircularProgressButton>(R.id.login_button).stopAnimation()
    }
}
