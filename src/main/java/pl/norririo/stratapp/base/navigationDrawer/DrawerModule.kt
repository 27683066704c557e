/*
 * Registers a Koin module that builds a new DrawerViewModel per injection, with UserStorage
 * resolved from the container.
 */
package pl.norririo.stratapp.base.navigationDrawer

import org.koin.dsl.module

object DrawerModule {
    operator fun invoke() = module {
        factory { DrawerViewModel(get()) }
    }
}
