/*
 * Loads the top-score list after the authentication base class reports a login, and publishes the
 * outcome as LiveData. onLoggedIn posts Loading and fetches on the IO dispatcher. convertResponse
 * then maps each network result to a Response state, except that an unauthorized server error goes
 * back to onNotLoggedIn.
 */
package pl.norririo.stratapp.topScore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.stratapp.autentication.AuthenticationViewModel
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.topScore.model.TopScoreRowModel
import pl.norririo.stratapp.topScore.network.TopScoreNetworking
import pl.norririo.stratapp.topScore.network.response.TopScoreResponse
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.models.UserAuthorization

class TopScoreViewModel(
	private val topScoreNetworking: TopScoreNetworking,
	userManager: UserManager,
	getUserStateImmediately: Boolean,
) : AuthenticationViewModel(userManager, getUserStateImmediately) {

	private val mutableResponseData = MutableLiveData<Response>()
	val topScoreResponseData: LiveData<Response> = mutableResponseData


	override fun onLoggedIn(userAuthorization: UserAuthorization) {
		// postValue is used here and in convertResponse because results arrive from an IO
		// coroutine. Only the latest pending value is delivered, so a very fast fetch can replace
		// Loading before observers see it.
		mutableResponseData.postValue(Response.Loading)
		launch(DispatcherProvider.IO) {
			val response = topScoreNetworking.fetchTopScore()
			convertResponse(response)
		}
	}

	private fun convertResponse(response: TopScoreResponse) {
		when (response) {
			is TopScoreResponse.Success -> {
				val infoRowList = TopScoreRowModel.fromTopScoreUserInfos(response.infoList)
				mutableResponseData.postValue(Response.Success(infoRowList))
			}
			is TopScoreResponse.ServerError -> {
				// An unauthorized error means the session is no longer valid
				if (response.error.isUnauthorized) {
					onNotLoggedIn()
				} else {
					mutableResponseData.postValue(Response.ServerError(response.error))
				}
			}
			is TopScoreResponse.Failure -> {
				mutableResponseData.postValue(Response.Failure(response.requestFailure))
			}
		}
	}


	/**
	 * These are the screen states exposed through topScoreResponseData; Success carries rows
	 * already converted from the network info list.
	 */
	sealed class Response {

		class Success(val infoRowList: List<TopScoreRowModel>) : Response()
		class Failure(val requestFailure: Throwable) : Response()
		class ServerError(val serverError: RequestServerError) : Response()
		object Loading : Response()
	}
}
