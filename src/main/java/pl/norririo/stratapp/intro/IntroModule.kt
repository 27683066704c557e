/*
 * Defines a Koin module that creates a new IntroViewModel per request.
 */
package pl.norririo.stratapp.intro

import org.koin.dsl.module

object IntroModule {
    operator fun invoke() = module {
        factory {
            IntroViewModel(get())
        }
    }
}
