/*
 * Koin module that creates MemApi from the registered Retrofit and exposes NetworkMemProvider as
 * the single MemProvider.
 */
package pl.norririo.stratapp.mem

import org.koin.dsl.module

import pl.norririo.stratapp.mem.network.MemApi
import pl.norririo.stratapp.mem.network.NetworkMemProvider

import retrofit2.Retrofit

object MemModule {
    operator fun invoke() = module {
        single { get<Retrofit>().create(MemApi::class.java) }
        single<MemProvider> { NetworkMemProvider(get()) }
    }
}
