/*
 * Drives a registration screen: when view state is restored it logs the screen, wires the buttons,
 * registers five inputs to a new FormsController and observes the shared view model's register
 * response. Clicking register builds a request map from that controller and sends a
 * RegisterRequest to the view model. Loading starts the button animation, while a register result
 * is handled by outcome and then reverts it. The click handler and the observer capture the same
 * controller instance, so both act on the same inputs.
 */
package pl.norririo.stratapp.autentication.register

import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.fragment_user_register.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.norririo.framework.core.forms.FormsController
import pl.norririo.framework.core.forms.registerTo
import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.LayoutFragment
import pl.norririo.stratapp.base.ParentActivityDelegate
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.openBrowser
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.stratapp.user.network.response.UserRegisterResponse

class UserRegisterFragment : LayoutFragment() {

    override val layoutId = R.layout.fragment_user_register

    /**
     * Receives onRegistered only when a success response carries a user.
     */
    private val registerView by ParentActivityDelegate<RegisterView>()

    /**
     * sharedViewModel gives the activity-scoped instance, so its state outlives this fragment's
     * view.
     */
    private val registerViewModel: RegisterViewModel by sharedViewModel()

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        FirebaseLogger.logScreen(FirebaseScreens.profileRegister, activity)
        cancel_registration_button.onClick { activity?.onBackPressed() }
        // A new controller is created on each view restore and kept only by the closures below.
        val formController = FormsController()
        register_button.onClick {
            val requestMap = formController.createRequestMap()
            registerViewModel.register(RegisterRequest.fromMap(requestMap))
        }
        registerForms(formController)
        // Bound to viewLifecycleOwner so the observer stops when this view is destroyed.
        registerViewModel.registerResponseData.observe(viewLifecycleOwner, Observer {
            onNewResponse(it, formController)
        })
        rules_text.onClick { context?.let { it.openBrowser(App.termsAndConditionUrl) } }
    }

    private fun registerForms(formController: FormsController) {
        username_edit_text_layout.registerTo(formController)
        password_edit_text_layout.registerTo(formController)
        repeat_password_edit_text_layout.registerTo(formController)
        email_edit_text_layout.registerTo(formController)
        rules_checkbox.registerTo(formController)
    }

    private fun onNewResponse(
        response: RegisterViewModel.Response,
        formController: FormsController
    ) {
        if (response is RegisterViewModel.Response.RegisterResponse) {
            onNewRegisterResponse(response.responseValue, formController)
        } else if (response == RegisterViewModel.Response.Loading) {
            register_button.startAnimation()
        }
    }

    private fun onNewRegisterResponse(
        registerResponse: UserRegisterResponse,
        formController: FormsController
    ) {
        when (registerResponse) {
            is UserRegisterResponse.Success -> {
                formController.clearFocus()
                // If the success payload has no event, user is null and onRegistered is skipped,
                // yet the animation is still reverted.
                val user = registerResponse.userNetworkModel.event?.toUser()
                user?.let { registerView.onRegistered(it) }
            }
            is UserRegisterResponse.Failure -> {
                Toast.makeText(
                    requireContext(),
                    registerResponse.requestFailure.userFriendlyMessage,
                    Toast.LENGTH_SHORT
                ).show()
            }
            is UserRegisterResponse.ServerError -> {
                // Server errors go to the form controller instead of a toast.
                formController.applyErrors(registerResponse.errors)
            }
        }
        // Runs after every register result: success, failure or server error.
        register_button.revertAnimation()
    }
}
