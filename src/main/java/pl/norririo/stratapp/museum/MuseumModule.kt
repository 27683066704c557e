/*
 * Koin module that supplies MuseumViewModel, resolving its three constructor dependencies from the
 * Koin graph by type.
 */
package pl.norririo.stratapp.museum

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module providing [MuseumViewModel] with its dependencies.
 */
object MuseumModule {
    val museumScreenModule = module {
        // A factory creates a new view model on every request.
        factory {
            MuseumViewModel(
                get(),
                get(),
                get()
            )
        }
    }

    val all: List<Module> = listOf(museumScreenModule)
}
