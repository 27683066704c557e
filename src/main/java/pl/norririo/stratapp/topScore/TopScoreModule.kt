/*
 * Builds a Koin module for the top-score feature: the API is created from the Retrofit instance
 * the graph provides, wrapped in a single networking instance, and each new TopScoreViewModel
 * receives it with the UserManager.
 */
package pl.norririo.stratapp.topScore

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.stratapp.topScore.network.RetrofitTopScoreNetworking
import pl.norririo.stratapp.topScore.network.TopScoreApi
import pl.norririo.stratapp.topScore.network.TopScoreNetworking
import pl.norririo.stratapp.user.manager.UserManager
import retrofit2.Retrofit

object TopScoreModule {

	operator fun invoke(): Module = module {
		single<TopScoreApi> {
			get<Retrofit>().create(TopScoreApi::class.java)
		}
		single<TopScoreNetworking> {
			RetrofitTopScoreNetworking(get())
		}
		viewModel {
			TopScoreViewModel(get(), get<UserManager>(), getUserStateImmediately = true)
		}
	}
}
