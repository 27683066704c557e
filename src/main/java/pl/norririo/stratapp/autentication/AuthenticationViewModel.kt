/*
 * A base ViewModel for authentication screens that turns the user's login state into a `Response`
 * telling the UI which screen to show, published through `authenticationResponseData`.
 * `loadInitialUserState` launches a coroutine that checks `userManager` on the IO dispatcher. From
 * there it either posts `ShowLoginScreen` or passes the stored authorization to the subclass's
 * `onLoggedIn`. Other calls post register, close or back-navigation changes to the same LiveData,
 * so whatever is posted last is what observers see.
 */
package pl.norririo.stratapp.autentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.coroutineScope.CoroutineViewModel
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.models.UserAuthorization

/**
 * Passing false for `getUserStateImmediately` skips the check in `init`, so the caller must invoke
 * `loadInitialUserState` later.
 */
abstract class AuthenticationViewModel(
    protected val userManager: UserManager,
    getUserStateImmediately: Boolean = true
) : CoroutineViewModel() {

    private val mutableResponseData = MutableLiveData<Response>()
    val authenticationResponseData: LiveData<Response> = mutableResponseData

    init {
        if (getUserStateImmediately)
            loadInitialUserState()
    }

    fun loadInitialUserState() {
        launch {
            getResponseForUser()
        }
    }

    private suspend fun getResponseForUser() {
        coroutineScope {
            withContext(DispatcherProvider.IO) {
                if (!userManager.isLoggedIn)
                    onNotLoggedIn()
                else {
                    val user = userManager.userAuthorization
                    // A logged-in flag with no stored authorization is still treated as not logged
                    // in, and the login screen is shown.
                    if (user == null)
                        onNotLoggedIn()
                    else
                        doOnLoggedIn(user)
                }
            }
        }
    }

    fun doOnLoggedIn(userAuthorization: UserAuthorization) {
        onLoggedIn(userAuthorization)
        // After the subclass handles the login, null is posted, so observers receive a null
        // `Response` rather than any screen.
        mutableResponseData.postValue(null)
    }

    protected abstract fun onLoggedIn(userAuthorization: UserAuthorization)

    protected fun onNotLoggedIn() {
        mutableResponseData.postValue(Response.ShowLoginScreen)
    }

    fun showRegisterScreen(username: String = "", email: String = "") {
        mutableResponseData.postValue(Response.ShowRegisterScreen(username, email))
    }

    fun logout() {
        userManager.logout()
        mutableResponseData.postValue(Response.CloseScreen)
    }

    /**
     * It returns true when it handles the back press itself: register goes to login, and login
     * goes to close. Any other value, including null, returns false. Because it sets `value`
     * directly, it must run on the main thread.
     */
    fun onBackPressed(): Boolean {
        return if (authenticationResponseData.value is Response.ShowRegisterScreen) {
            mutableResponseData.value = Response.ShowLoginScreen
            true
        } else if (authenticationResponseData.value is Response.ShowLoginScreen) {
            mutableResponseData.value = Response.CloseScreen
            true
        } else {
            false
        }
    }

    sealed class Response {
        object ShowLoginScreen : Response()
        class ShowRegisterScreen(val username: String, val email: String) : Response()
        class ShowFailure() : Response()

        object CloseScreen : Response()
    }
}
