/*
 * Login screen callbacks: a successful login, or switching to registration.
 */
package pl.norririo.stratapp.autentication.login

import pl.norririo.stratapp.user.models.UserAuthorization

interface LoginView {
    fun onLoggedIn(userAuthorization: UserAuthorization)
    fun showRegister(username: String?, password: String?)
}
