/*
 * Builds the Koin module for game-level features: one shared game API created from an injected
 * Retrofit, one networking wrapper around it, and a new view model per request, each taking one
 * value supplied by the caller.
 */
package pl.norririo.stratapp.games.level

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.stratapp.games.level.network.GameLevelNetworking
import pl.norririo.stratapp.games.level.network.RetrofitGameLevelNetworking
import pl.norririo.stratapp.games.level.viewModel.GameLevelViewModel
import pl.norririo.stratapp.games.network.GameApi
import pl.norririo.stratapp.games.ticketBooth.TicketBoothViewModel
import pl.norririo.stratapp.score.ScoreViewModel
import retrofit2.Retrofit

object GameLevelModule {
    /**
     * Each call returns a new Module, and get<Retrofit>() resolves only if some loaded module
     * defines a Retrofit.
     */
    operator fun invoke(): Module {
        return module {
            single {
                get<Retrofit>().create(
                    GameApi::class.java
                )
            }
            single<GameLevelNetworking> { RetrofitGameLevelNetworking(get()) }
            // params[0] is the first value the caller passes with parametersOf; the other
            // arguments are resolved from the container by type.
            factory { params ->
                GameLevelViewModel(
                    get(),
                    params[0],
                    get(),
                    get()
                )
            }
            factory { params -> TicketBoothViewModel(get(), params[0], get(), get()) }
            factory { params -> ScoreViewModel(params[0], get()) }
        }
    }
}
