/*
 * Holds intro screen state. On creation it loads memes on the IO dispatcher and posts a
 * home-screen Response holding a random meme, or null if none exist. Clicking a meme switches
 * responseData to the share state, and cancelling returns to home with the same meme. Button
 * clicks post Navigation targets through navigationData, a separate single-event LiveData that
 * wraps each one in EventLiveSupervisor.
 */
package pl.norririo.stratapp.intro

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.base.SingleEventMutableLiveData
import pl.norririo.stratapp.coroutineScope.CoroutineViewModel
import pl.norririo.stratapp.mem.Mem
import pl.norririo.stratapp.mem.MemProvider

class IntroViewModel(private val memProvider: MemProvider) : CoroutineViewModel() {

    private val mutableResponseData = MutableLiveData<Response>()
    val responseData: LiveData<Response> = mutableResponseData

    private val mutableNavigationData = SingleEventMutableLiveData<Navigation>()
    val navigationData: LiveData<EventLiveSupervisor<Navigation>> = mutableNavigationData

    // Launched after the LiveData fields exist, since the coroutine posts to them
    init {
        launch(DispatcherProvider.IO) {
            val memes = loadMemes()
            showInitialScreen(memes)
        }
    }

    private fun showInitialScreen(memes: List<Mem>) {
        // random() throws on an empty list, so an empty result yields a home screen with a null
        // meme instead.
        val mem = if (memes.isNotEmpty()) memes.random() else null
        mutableResponseData.postValue(Response.ShowHomeScreen(mem))
    }

    private suspend fun loadMemes() = memProvider.getMemes()

    fun onMemClicked(mem: Mem) {
        mutableResponseData.postValue(Response.ShowShareScreen(mem))
    }

    fun onShareCancelClick() {
        // Only a ShowShareScreen is turned back into home with its meme. Any other current value,
        // including null before loading finishes, is ignored.
        val currentResponse = mutableResponseData.value
        if (currentResponse is Response.ShowShareScreen) {
            mutableResponseData.postValue(Response.ShowHomeScreen(currentResponse.mem))
        }
    }

    fun onAccountButtonClicked() {
        postDistinctNavigation(Navigation.ToAccountScreen)
    }

    fun onAboutAppButtonClicked() {
        postDistinctNavigation(Navigation.ToAboutApp)
    }

    fun onPlayGameButtonClicked() {
        postDistinctNavigation(Navigation.ToPlayGame)
    }

    private fun postDistinctNavigation(navigation: Navigation) {
        mutableNavigationData.postSingleValue(navigation)
    }

    /**
     * mem is nullable in both states because the home screen may have no meme to carry into
     * sharing.
     */
    sealed class Response {
        class ShowShareScreen(val mem: Mem?) : Response()
        class ShowHomeScreen(val mem: Mem?) : Response()
    }

    sealed class Navigation {
        object ToPlayGame : Navigation()
        object ToAboutApp : Navigation()
        object ToAccountScreen : Navigation()
    }

}
