/*
 * Callback that receives the user authorization once registration completes.
 */
package pl.norririo.stratapp.autentication.register

import pl.norririo.stratapp.user.models.UserAuthorization

interface RegisterView {
    fun onRegistered(userAuthorization: UserAuthorization)
}
