/*
 * Base activity that hosts the login and register fragments in one container, while subclasses
 * supply the layout, view model and inflater. onCreate builds the views, then picks up both
 * fragments. A fragment is reused if it is already in the container and created otherwise.
 * Responses from the view model drive which fragment is shown, a failure toast or closing the
 * screen, but only after a subclass calls startObserving. Fragment callbacks go back to the view
 * model, so every screen change goes through its response data.
 */
package pl.norririo.stratapp.autentication

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.transition.Slide
import com.zenvora.slideview.SlideOutView
import com.zenvora.slideview.SlideOutViewGravity
import com.zenvora.slideview.SlideOutViewState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.login.UserLoginFragment
import pl.norririo.stratapp.autentication.register.UserRegisterFragment
import pl.norririo.stratapp.base.CoreInflater
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.base.EnglishActivity
import pl.norririo.stratapp.base.toast
import pl.norririo.stratapp.user.models.UserAuthorization

abstract class AuthenticationActivity: EnglishActivity(), AutenticationView {

    protected var test = false

    abstract protected val layoutId: Int

    abstract protected val viewModel: AuthenticationViewModel

    abstract val coreInflater: CoreInflater

    /**
     * Looked up on each access, so after the activity is recreated it returns the fragment the
     * fragment manager restored.
     */
    private val fragmentInContainer: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private lateinit var userLoginFragment: UserLoginFragment

    private lateinit var userRegisterFragment: UserRegisterFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        createAuthViews()
        userLoginFragment = getOrCreateLoginFragment()
        userRegisterFragment = getOrCreateRegisterFragment()
    }

    /**
     * The base layout is handed to the inflater before the subclass layout is inflated, and the
     * result becomes the content view.
     */
    protected open fun createAuthViews() {
        coreInflater.withBaseLayout(R.layout.activity_authentication)
        setContentView(coreInflater.inflate(layoutId))
    }



    /**
     * Not called from onCreate, so a subclass must call it, or no response is ever handled.
     */
    open fun startObserving() {
        viewModel.authenticationResponseData.observe(this,
            Observer {
                onNewAuthenticationResponse(it)
            })
    }

    private fun getOrCreateLoginFragment(): UserLoginFragment {
        // The safe cast yields null when the container is empty or holds the register fragment,
        // and a new login fragment is made in that case.
        return (fragmentInContainer as? UserLoginFragment
            ?: UserLoginFragment()).apply {
                enterTransition = Slide()
                exitTransition = Slide()
        }
    }

    private fun getOrCreateRegisterFragment(): UserRegisterFragment {
        return (fragmentInContainer as? UserRegisterFragment
            ?: UserRegisterFragment()).apply {
            enterTransition = Slide()
            exitTransition = Slide()
        }
    }

    private fun onNewAuthenticationResponse(response: AuthenticationViewModel.Response?) {
        when(response) {
            AuthenticationViewModel.Response.ShowLoginScreen -> showUserLogin()
            is AuthenticationViewModel.Response.ShowFailure -> showFailure()
            is AuthenticationViewModel.Response.ShowRegisterScreen ->
                showRegisterScreen(response.username, response.email)
            // A coroutine on the main dispatcher lets the suspending doOnScreenClose finish before
            // finish() ends the activity.
            AuthenticationViewModel.Response.CloseScreen -> GlobalScope.launch(DispatcherProvider.main) {
                doOnScreenClose()
                finish()
            }
            // The view model posts null once the user is logged in.
            null -> Unit
        }
    }

    private fun showFailure() {
        toast("Error occured")
    }

    private fun showRegisterScreen(username: String, email: String) {
           // The replace is skipped when the register fragment is already shown, but the bottom
           // slide-out view is still set to bottom gravity and expanded.
           if(fragmentInContainer !is UserRegisterFragment) supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, userRegisterFragment)
                .commit()
            findViewById<SlideOutView>(R.id.bottom_view).setGravity(SlideOutViewGravity.BOTTOM)
            findViewById<SlideOutView>(R.id.bottom_view).setNewState(SlideOutViewState.EXPANDED)
    }

    private fun showUserLogin() {

        if(fragmentInContainer !is UserLoginFragment)  supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, userLoginFragment)
            .commit()
        findViewById<SlideOutView>(R.id.bottom_view).setGravity(SlideOutViewGravity.BOTTOM)
        findViewById<SlideOutView>(R.id.bottom_view).setNewState(SlideOutViewState.EXPANDED)
    }

    override fun showRegister(username: String?, password: String?) {
        // Null arguments become empty strings, since the view model takes non-null values.
        viewModel.showRegisterScreen(username.orEmpty(), password.orEmpty())
    }

    /**
     * Registering and logging in both end in the same view model call.
     */
    override fun onRegistered(userAuthorization: UserAuthorization) {
        viewModel.doOnLoggedIn(userAuthorization)
    }

    override fun onLoggedIn(userAuthorization: UserAuthorization) {
        viewModel.doOnLoggedIn(userAuthorization)
    }

    override fun onBackPressed() {
        // The view model returns true when it handled back itself, for example by switching
        // screens; on false, doOnScreenClose runs first and then default back handling.
        if(!viewModel.onBackPressed()) {
            GlobalScope.launch(DispatcherProvider.main) {
                doOnScreenClose()
                super.onBackPressed()
            }
        }
    }

    /**
     * No-op hook for subclasses, run on the main dispatcher before the screen closes, both on
     * CloseScreen and on an unhandled back press.
     */
    open suspend fun doOnScreenClose(){

    }
}
