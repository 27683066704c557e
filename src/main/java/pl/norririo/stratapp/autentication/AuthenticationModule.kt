/*
 * Builds a Koin module in which the login and register view models are factories, so each
 * injection gets a new instance with its constructor dependency resolved by get().
 */
package pl.norririo.stratapp.autentication

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.stratapp.autentication.login.LoginViewModel
import pl.norririo.stratapp.autentication.register.RegisterViewModel

object AuthenticationModule {
    operator fun invoke(): Module {
        return module {
            factory {
                LoginViewModel(get())
            }
            factory {
                RegisterViewModel(get())
            }
        }
    }
}
