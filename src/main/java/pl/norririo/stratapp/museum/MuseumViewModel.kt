/*
 * Presents a museum of game stages and levels and drives it from loading to error or display. Once
 * the user is logged in, it waits for the statistic queue to report it has finished, then fetches
 * the stages on the IO dispatcher. A successful fetch caches every level in the user manager and
 * posts a ShowStages state. After that, each cache change is merged into that state through the
 * mediator. Errors become dialog descriptions on the same state stream, while level-finished
 * dialogs go to a separate one-shot effect stream.
 */
package pl.norririo.stratapp.museum

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.AuthenticationViewModel
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.dialog.DialogDescription
import pl.norririo.stratapp.dialog.DialogResources
import pl.norririo.stratapp.dialog.DialogType
import pl.norririo.stratapp.gameStage.GameStage
import pl.norririo.stratapp.gameStage.type.GameStageType
import pl.norririo.stratapp.games.level.network.GameLevelNetworking
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.museum.model.MuseumItem
import pl.norririo.stratapp.museum.network.response.GameStagesResponse
import pl.norririo.stratapp.newArchitectureExample.RxDataEvent
import pl.norririo.stratapp.newArchitectureExample.mutable.MutableRxDataEvent
import pl.norririo.stratapp.statistics.callQueue.StatisticQueue
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.models.UserAuthorization

/**
 * getUserStateImmediately is passed through to the base class. The stage load starts from
 * onLoggedIn, not from construction.
 */
class MuseumViewModel(internal val gameLevelNetworking: GameLevelNetworking,
                      userManager: UserManager,
                      private val statisticQueue: StatisticQueue,
                      getUserStateImmediately:Boolean=true
                      )
    : AuthenticationViewModel(userManager,getUserStateImmediately) {

    /**
     * Holds the screen state: Loading, ShowStages or ShowErrorDescription. Background work writes
     * it with postValue, and cache updates reach it as an added source.
     */
    internal val mutableResponseData = MediatorLiveData<Response>()
    val responseData: LiveData<Response>
        get() = mutableResponseData
    /**
     * Created only after stages load, and kept so onCleared can release it.
     */
    private var gameStageFinishEnqueuer: GameStageFinishEnqueuer? = null
    private var gameLevelFinishedObserver: GameLevelFinishedObserver? = null

    /**
     * Dialog requests go here instead of into the state stream, so showing a dialog does not
     * replace the stages state.
     */
    internal val mutableViewEffectData = MutableRxDataEvent.create<ViewEffectData>()
    val viewEffectData:RxDataEvent<ViewEffectData>
        get() = mutableViewEffectData

    override fun onLoggedIn(userAuthorization: UserAuthorization) {
        loadGameStages()
    }

    /**
     * Retries by redoing the user-state check rather than calling the stage fetch directly.
     */
    fun tryAgain(){
        loadInitialUserState()
    }

    fun putGameLevel(gameLevelInfo: GameLevelInfo){
        userManager.putGameLevel(gameLevelInfo)
    }

    /**
     * Flattens the levels of all stages into one list and stores each level's info. Levels from
     * every stage therefore end up in the user manager.
     */
    private fun saveGameStagesToCache(stages:List<GameStage>){
        stages.flatMap { it.levels }
            .forEach {
                userManager.putGameLevel(GameLevelInfo.fromGameLevel(it))
            }
    }

    private fun loadGameStages(){
        mutableResponseData.postValue(Response.Loading)

        // The fetch is deferred until the statistic queue reports it has finished. A callback with
        // false is ignored, and the listener stays registered.
        statisticQueue.setOnFinishListener { isFinished ->
            if (isFinished){
                // The listener is removed before fetching, so a later finished signal does not
                // start a second request.
                statisticQueue.removeOnFinishListener()
                launch(DispatcherProvider.IO) {
                    when(val response =gameLevelNetworking.getGameStages()){
                        is GameStagesResponse.Success -> onStagesLoaded(response.stages)
                        is GameStagesResponse.ServerError -> onServerError(response.error)
                        is GameStagesResponse.Failure -> onFailure(response.requestFailure)
                    }
                }
            }
        }
    }

    private fun onFailure(requestFailure: RequestFailure) {
        val dialogDescription = createErrorDialogDescription(requestFailure.userFriendlyMessage)
        mutableResponseData.postValue(Response.ShowErrorDescription(dialogDescription))
    }

    /**
     * An unauthorized error is handed to the login flow instead of showing a dialog. Any other
     * server error shows the generic error text.
     */
    internal fun onServerError(error: RequestServerError) {
        if (error.isUnauthorized) {
            onNotLoggedIn()
        } else {
            val dialogDescription = createErrorDialogDescription()
            mutableResponseData.postValue(Response.ShowErrorDescription(dialogDescription))
        }
    }

    /**
     * Runs on the IO dispatcher from loadGameStages. The initial state is posted before the cache
     * source is attached, because mapResponse and onNewGameLevelResponse only act once the current
     * value is ShowStages.
     */
    internal suspend fun onStagesLoaded(stages: List<GameStage>) {
        saveGameStagesToCache(stages)
        val museumItems = MuseumSorter().mapGameStages(stages)
        val (leftWingName, rightWingName) = prepareStageNames(stages)
        val response = prepareStagesResponse(museumItems,leftWingName,rightWingName)
        mutableResponseData.postValue(response)
        gameStageFinishEnqueuer = GameStageFinishEnqueuer(stages, statisticQueue,userManager)
        observeGameInfoCache(stages)
        // The callback turns each finished-level report into a success dialog and emits it as a
        // view effect.
        gameLevelFinishedObserver = GameLevelFinishedObserver(stages, userManager,museumItems){
            val dialogDescription = createLevelFinishedDialogDescription(it)
            mutableViewEffectData.postValue(ViewEffectData.ShowDialog(dialogDescription))
        }
    }

    internal fun createLevelFinishedDialogDescription(gameLevelFinishedInfo: GameLevelFinishedObserver.GameLevelFinishedInfo):DialogDescription{
        return DialogDescription(
            type = DialogType.GameLevelFinished(gameLevelFinishedInfo),
            title = App.stringProvider.invoke(R.string.level_completed),
            null,
            photo = null,
            isSuccess = true,
            positiveText = App.stringProvider.invoke(R.string.go_to_the_next_level))
    }

    /**
     * One unlocker is built per stage list and reused for every cache emission. The source is
     * attached on the main dispatcher, as MediatorLiveData.addSource requires.
     */
    private suspend fun observeGameInfoCache(stages:List<GameStage>) {
        val museumStageUnlocker = MuseumStageUnlocker(stages)
        withContext(DispatcherProvider.main) {
            mutableResponseData.addSource(userManager.gameLevelInfoLiveData){gameLevelInfos->
                val museumItems = mapResponse(gameLevelInfos, museumStageUnlocker)
                onNewGameLevelResponse(museumItems)?.let {
                    mutableResponseData.postValue(it)
                }
            }
        }
    }

    private fun prepareStagesResponse(museumItems: List<MuseumItem>,leftWingName: String,rightWingName: String):Response{
        val firstIndexToShow = getFirstUnlockedIndex(museumItems)
        return Response.ShowStages(firstIndexToShow, museumItems, leftWingName, rightWingName)
    }

    /**
     * Copies the latest level info onto each current item, then lets the unlocker adjust the list.
     * Every item id must appear in gameLevelInfos, otherwise the !! throws. Emissions that arrive
     * before ShowStages is the current value give an empty list.
     */
    internal fun mapResponse(gameLevelInfos: Set<GameLevelInfo>,museumStageUnlocker: MuseumStageUnlocker): List<MuseumItem> {
        val currentResponse = responseData.value
        if (currentResponse is Response.ShowStages){
            return currentResponse.museumItems.map {museumItem->
                val gameLevelInfo = gameLevelInfos.firstOrNull { it.id == museumItem.id }!!
                museumItem.copy(gameLevelInfo = gameLevelInfo)
            }.run {
                museumStageUnlocker.unlockNextGame(this)
            }
        }else{
            return emptyList()
        }
    }

    /**
     * Keeps the wing names from the current state and recomputes firstIndex from the updated
     * items. It returns null when stages are not shown, so nothing is posted.
     */
    internal fun onNewGameLevelResponse(museumItems: List<MuseumItem>):Response?{
        val currentResponse = responseData.value
        if (currentResponse is Response.ShowStages) {
            return prepareStagesResponse(museumItems,currentResponse.leftStageInfo,currentResponse.rightStageInfo)
        } else {
            return null
        }
    }

    /**
     * The left wing is the first Game stage with isWestWing false, and the right wing is the first
     * Game stage with isWestWing true. If either is missing, both names are empty.
     */
    private fun prepareStageNames(stages: List<GameStage>):Pair<String,String>{
        val leftWing = stages.firstOrNull { it.type == GameStageType.Game && !it.isWestWing }
        val rightWing = stages.firstOrNull { it.type == GameStageType.Game && it.isWestWing }
        if (leftWing == null) return Pair("", "")
        if (rightWing == null) return Pair ("","")
        // Only the closing tag takes the info. For name "Hall" and info "Rooms 1-3" the result is
        // "<b>Hall</b><br/>Rooms 1-3"; with null info it is "<b>Hall</b>".
        val leftWingName = "<b>" + leftWing.name + "</b>".let {
            leftWing.info?.let { info ->
                "$it<br/>$info"
            } ?: it
        }
        val rightWingName = "<b>" + rightWing.name + "</b>".let {
            rightWing.info?.let { info ->
                "$it<br/>$info"
            } ?: it
        }
        return Pair(leftWingName,rightWingName)
    }

    /**
     * The text defaults to the generic error string. onFailure passes the failure's user-friendly
     * message instead.
     */
    private fun createErrorDialogDescription(errorText: String = App.stringProvider.invoke(R.string.error_occurred)) =
        DialogDescription(
            type = DialogType.Paused,
            title = errorText,
            null,
            photo = DialogResources.medusaFailedPhoto,
            isSuccess = false,
            positiveText = App.stringProvider.invoke(R.string.try_again))

    // Index of the last unlocked game item, falling back to the first access item
    private fun getFirstUnlockedIndex(museumItems: List<MuseumItem>) =
        (MuseumSorter().sortBySequence(museumItems).filter { it.type == GameStageType.Game }
            .lastOrNull { it.gameLevelInfo !is GameLevelInfo.Locked }
                ?: museumItems.first { it.type == GameStageType.Access })
                    .let { museumItems.indexOfFirst { item -> item.id == it.id } }

    /**
     * Releasing the helpers and the queue listener keeps them from calling back into a cleared
     * view model.
     */
    override fun onCleared() {
        super.onCleared()
        gameStageFinishEnqueuer?.onCleared()
        gameLevelFinishedObserver?.onCleared()
        statisticQueue.removeOnFinishListener()
    }

    sealed class Response{
        /**
         * firstIndex is a position in museumItems as given, not in sequence order.
         */
        class ShowStages(val firstIndex:Int,
                         val museumItems: List<MuseumItem>,
                         val leftStageInfo:String,
                         val rightStageInfo:String):Response()
        class ShowErrorDescription(val dialogDescription: DialogDescription):Response()
        object Loading:Response()
    }

    sealed class ViewEffectData{
        class ShowDialog(val dialogDescription: DialogDescription):ViewEffectData()
    }
}
