/*
 * Merges the login and register view callbacks into one interface for the authentication activity.
 */
package pl.norririo.stratapp.autentication

import pl.norririo.stratapp.autentication.login.LoginView
import pl.norririo.stratapp.autentication.register.RegisterView

interface AutenticationView: LoginView, RegisterView
