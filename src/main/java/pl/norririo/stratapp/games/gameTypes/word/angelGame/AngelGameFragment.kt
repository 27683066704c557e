/*
 * Runs a word game in which a figure drifts sideways past rising clouds and background images,
 * steered by the device's game rotation sensor or, if that sensor is unavailable, by an on-screen
 * joystick. Sensor or joystick angles become a vertical speed factor (ySpeedPercent) and a
 * smoothed horizontal step (xTranslation). A Choreographer frame callback reads both each frame to
 * scroll three background images and the clouds, wrap the figure horizontally and check for cloud
 * collisions, which add points or remove lives. Each ShowClouds response from the view model
 * resets the finished flag, restarts the frame loop and builds a new CloudViewManager. The game
 * ends when the cloud manager reports it has finished or the score view model reports a failed
 * level. The game must be assigned before the view model is first read, because the view model is
 * created with it as a parameter.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame

import android.os.Bundle
import android.view.Choreographer
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.coneys.sensor.base.SensorAccuracy
import com.github.coneys.sensor.base.SensorListener
import com.github.coneys.sensor.base.SensorSession
import com.github.coneys.sensor.base.SensorSessions
import com.github.coneys.sensor.rotation.GameRotationSensor
import com.github.coneys.sensor.rotation.RotationValue
import io.github.controlwear.virtual.joystick.android.JoystickView
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.ParentActivityDelegate
import pl.norririo.stratapp.base.dip
import pl.norririo.stratapp.base.show
import pl.norririo.stratapp.base.toTranslationRect
import pl.norririo.stratapp.games.game.baseGame.BaseGameFragment
import pl.norririo.stratapp.games.gameBundle.getWordsGame
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType
import pl.norririo.stratapp.games.gameTypes.GameViewsRenderer
import pl.norririo.stratapp.games.gameTypes.word.WordsGame
import pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud.Cloud
import pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud.CloudViewManager
import pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud.LayoutCloudView
import pl.norririo.stratapp.games.playable.PlayingListener
import pl.norririo.stratapp.score.ScoreViewModel
import pl.norririo.stratapp.scrollBackground.AnglePercentageSpeedCalculator
import pl.norririo.stratapp.time.clock.ClockView
import pl.norririo.stratapp.view.ExplanationButton

class AngelGameFragment : BaseGameFragment(), Choreographer.FrameCallback {

    override val layoutId = R.layout.fragment_game_angel

    override val type = GameType.Words

    private var angelGameViewsRenderer: GameViewsRenderer? = null

    /**
     * Built on first read from the current view's no-click mask and buttons, then reused until
     * onDestroyView clears the cache; reading it before a view exists throws from requireView.
     */
    override val gameViewsRenderer: GameViewsRenderer
        get() = angelGameViewsRenderer ?: AngelGameViewsRenderer(
            clickMask = requireView().findViewById(R.id.no_click_mask),
            gameFinishButton = gameFinishButton,
            explanationButton = explanationButton
        ).also { angelGameViewsRenderer = it }

    override val playingListener by ParentActivityDelegate<PlayingListener>()

    private val angelGameListener by ParentActivityDelegate<AngelGameFinishListener>()

    private var layoutCloudViews : List<LayoutCloudView>? = null

    /**
     * Five cloud views, all attached to the same root layout and created on first access for each
     * view, which needs the view.
     */
    val cloudViews : List<LayoutCloudView>
        get() = layoutCloudViews ?: List(5) {
            // Each of the five LayoutCloudView instances receives the same root ConstraintLayout.
            LayoutCloudView(requireView().findViewById(R.id.angel_fragment_root))
        }.also { layoutCloudViews = it }

    /**
     * Assigned in prepareCloudViewManager; the frame callback that reads it each frame is first
     * posted in the same ShowClouds branch, so the first doFrame runs after it is set.
     */
    private lateinit var cloudManager : CloudViewManager

    /**
     * Pixels added to the figure's translationX on every unpaused frame, smoothed in onNewXAngle.
     */
    var xTranslation = 0f
    /**
     * Read only once, when calc is constructed, so changing it later does not change calc.
     */
    var defaultXTranslation = 20f
    /**
     * Starts at 0, so the background and clouds do not scroll until the first Y angle arrives.
     */
    var ySpeedPercent = 0f

    /**
     * Measured height of c1; when c1 has moved up by this much, the background wraps.
     */
    var height : Float = 0f

    private val calc = AnglePercentageSpeedCalculator(defaultXTranslation, 8f)

    override val explanationButton: ExplanationButton
        get() = requireView().findViewById<ExplanationButton>(R.id.explanation_button)

    override val gameFinishButton : View
        get() = requireView().findViewById<ImageView>(R.id.game_finished_button)

    override val clockView: ClockView? = null

    override lateinit var game: WordsGame

    /**
     * Created on first use with game and the current root size, so game must be assigned and the
     * view must exist; it is scoped to the activity through ViewModelOwner.from.
     */
    override val viewModel: AngelViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<AngelViewModel>(
            owner = {
                requireActivity().let { ViewModelOwner.from(it, it) }
            },
            parameters = {
                parametersOf(
                    game,
                    screenWidth,
                    screenHeight,
                )
            }
        )
    }

    /**
     * Throws the base class's not-found exception when arguments is null or holds no words game.
     */
    override fun initializeFromArguments(arguments: Bundle?) {
        arguments?.getWordsGame()?.let { game ->
            this.game = game
            viewModel.initializeGame(game, true)
        } ?: throw getGameNotFoundException()
    }

    override fun start(game: BaseGame){
        super.start(game)
        // A game that is not a WordsGame fails the cast.
        this.game = game as WordsGame
        viewModel.initializeGame(this.game)
    }

    override fun tryAgainFromLostPoint() {
        super.tryAgainFromLostPoint()
        start(game)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        activateAngelGameFragment()
        startListeningForRotationSensor()

        // Posting waits for layout so c1 and the root have non-zero sizes before the size update
        // and before any ShowClouds response is handled.
        requireView().findViewById<ImageView>(R.id.c1).post {
            height = requireView().findViewById<ImageView>(R.id.c1).height.toFloat()
            viewModel.updateScreenSize(screenWidth, screenHeight)
            // null is posted when the game finishes.
            viewModel.responseData.observe(viewLifecycleOwner) { response: AngelViewModel.Response? ->
                response?.let(::onViewResponse)
            }
        }
        scoreViewModel.responseData.observe(viewLifecycleOwner) { response ->
            onScoreResponse(response)
        }
    }

    private fun activateAngelGameFragment() {
        requireView().findViewById<ConstraintLayout>(R.id.angel_fragment_root).setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    private fun startListeningForRotationSensor() {
        SensorSessions(
            setOf(
                SensorSession(
                    GameRotationSensor(),
                    object : SensorListener<RotationValue> {
                        // Y is handled before X on each sensor update.
                        override fun onNewData(data: RotationValue) {
                            onNewYAngle(data.yAngle)
                            onNewXAngle(data.xAngle)
                        }

                        override fun onNewAccuracy(accuracy: SensorAccuracy) {
                            println("New accuracy $accuracy")
                        }

                        override fun onUnavailable() {
                            onSensorUnavailable()
                        }

                    }
                )
            ),
            lifecycleOwner = viewLifecycleOwner
        )
    }

    private fun onSensorUnavailable() {
        // A fixed angle of 22.5 gives a = -(3-1)/45 and a speed factor of -0.0444 * 22.5 + 3 = 2,
        // so joystick play scrolls at a constant speed.
        onNewYAngle(22.5f)
        requireView().findViewById<JoystickView>(R.id.angel_joystick).show()
        requireView().findViewById<JoystickView>(R.id.angel_joystick).setOnMoveListener { angle, strength ->
            onJoystickMove(strength, angle)
        }
    }

    /**
     * Strength 60 gives 0.6 / 3 = 0.2, so angle 0 sends 90 + 18 = 108 and angle 180 sends 72. Only
     * angles of exactly 0 or 180 steer; every other angle, including diagonals, sends 90.
     */
    private fun onJoystickMove(strength: Int, angle: Int) {
        val strengthPerc : Float = strength.toFloat() / 100f

        val realStrengthPerc : Float = strengthPerc / 3f

        val rightAngle = angle == 0
        val leftAngle = angle == 180

        if(rightAngle) {
            val newXAngle = 90f + realStrengthPerc * 90f
            onNewXAngle(newXAngle)
            return
        }
        if(leftAngle){
            val newXAngle = 90f - realStrengthPerc * 90f
            onNewXAngle(newXAngle)
            return
        }
        onNewXAngle(90f)

    }

    /**
     * Below 45 the factor falls linearly from 3 at 0 to 1 at 45 (30 gives about 1.67); from 45 up
     * it is fixed at 1.4, so it jumps from about 1 to 1.4 at 45. Negative angles give more than 3.
     */
    private fun onNewYAngle(yAngle: Float) {
        val maxSpeed = 3f
        val minSpeed = 1f
        val minSpeedHeight = 45f

        ySpeedPercent =
            if(yAngle < minSpeedHeight){
                val a = -(maxSpeed - minSpeed) / minSpeedHeight
                a * yAngle + maxSpeed
            }
            else {
               1.4f
            }
    }
    private fun onNewXAngle(xAngle: Float) {
        println("New x angle $xAngle")
        val speedPerc = calc.calculateSpeedPerc(xAngle)

        val previousWeight = 0.8f
        val targetWeight = 0.4f

        // The weights sum to 1.2, so with a constant target T the value settles at 0.4T / (1 -
        // 0.8) = 2T. For T = 5 it goes 2, 3.6, 4.88 and on toward 10.
        xTranslation = previousWeight * xTranslation +  targetWeight * calc.calculateFinalTranslation(speedPerc)
    }

    private fun onScoreResponse(scoreResponse: ScoreViewModel.Response) {
        when(scoreResponse){
            is ScoreViewModel.Response.ShowLevelFailed -> {
                isGameFinished = true
                finishGame()
            }
            else -> {}
        }
    }

    /**
     * Gates moveViews; set on finish or a failed level and cleared by each ShowClouds.
     */
    private var isGameFinished = false

    private fun onViewResponse(viewResponse: AngelViewModel.Response) {
        when(viewResponse){
            is AngelViewModel.Response.ShowClouds -> {
                isGameFinished = false
                // Removing before posting keeps a single callback chain when ShowClouds arrives
                // more than once.
                Choreographer.getInstance().removeFrameCallback(this)
                Choreographer.getInstance().postFrameCallback(this)
                prepareCloudViewManager(viewResponse.height, viewResponse.clouds)
                gameViewsRenderer.hideGameFinishedButtons()
            }
        }
    }

    /**
     * Root layout sizes read live; they are 0 until the root has been laid out.
     */
    private val screenWidth : Int
        get() = requireView().findViewById<ConstraintLayout>(R.id.angel_fragment_root).width

    private val screenHeight : Int
        get() = requireView().findViewById<ConstraintLayout>(R.id.angel_fragment_root).height

    private fun prepareCloudViewManager(wholeScreenHeight: Int, clouds: List<Cloud>) {
        // With wholeScreenHeight 2800, this is 2800 px plus 100 dp, and the third constructor
        // argument below is 2800 / 2.8 = 1000.
        val deactivateOn = wholeScreenHeight.toFloat() + requireContext().dip(100)

        // Half the root height plus the figure's height, measured at the time ShowClouds arrives.
        val finishGameOn = requireView().findViewById<ConstraintLayout>(R.id.angel_fragment_root).height / 2f + requireView().findViewById<ImageView>(R.id.angel).height
        cloudManager = CloudViewManager(
            cloudViews,
            clouds,
            wholeScreenHeight / 2.8f,
            deactivateOn,
            finishGameOn
        )
        cloudManager.activateManager(doOnFinish = {
            onAngelGameFinished()
        })
    }

    private fun onAngelGameFinished() {
        isGameFinished = true
        gameViewsRenderer.showGameFinishedButtons()
        // Tells the hosting activity through its AngelGameFinishListener.
        angelGameListener.onAngelFinished()
    }

    override fun doFrame(frameTimeNanos: Long) {
        // Frame time is ignored, so movement is per frame: 1.5 px times ySpeedPercent. Re-posting
        // keeps the loop running until onDestroyView or the next ShowClouds removes it.
        moveViews(1.5f, height)
        Choreographer.getInstance().postFrameCallback(this)
    }

    private fun moveViews(translation: Float, height: Float){
        // The callback keeps firing while paused or finished, but nothing moves.
        if(!this.isPaused && !isGameFinished) {
            moveBackground(translation, height)
            moveAngel()
        }
    }

    private fun moveAngel() {
        angel.translationX += xTranslation
        // The bound is half of c1's width plus half of the figure's width. With widths 1000 and
        // 200 it is 600, so passing -600 jumps to 600 and passing 600 jumps to -600.
        if(angel.translationX < -(c1.width /2f + angel.width / 2f))
            angel.translationX = (c1.width /2f + angel.width / 2f)
        if(angel.translationX > (c1.width /2f + angel.width / 2f))
            angel.translationX = -(c1.width /2f + angel.width / 2f)
    }

    private fun moveBackground(translation: Float, height: Float) {
        // Negative, so everything moves up; with ySpeedPercent 2 this is -3 px per frame.
        val yt = -translation * ySpeedPercent

        c1.translationY += yt
        c2.translationY += yt
        c3.translationY += yt

        // When c1 has risen its full height, all three images return to 0, so the scroll loops.
        if(c1.translationY <= -height){
            c1.translationY = 0f
            c3.translationY = 0f

            c2.translationY = 0f
        }
        // Clouds move twice as fast as the background, so -6 px in the example above.
        cloudManager.moveCloudsBy(yt * 2)
        onResult(
            cloudManager.checkCollision(angel.toTranslationRect())
        )
    }

    /**
     * These getters call findViewById on each access, several times per frame.
     */
    private val angel : ImageView
        get() = requireView().findViewById(R.id.angel)

    private val c1 : ImageView
        get() = requireView().findViewById(R.id.c1)
    private val c2 : ImageView
        get() = requireView().findViewById(R.id.c2)
    private val c3 : ImageView
        get() = requireView().findViewById(R.id.c3)

    private fun onResult(isCorrect: Boolean?) {
        // True gives one point and false costs one life.
        if(isCorrect == true) {
            gameViewsRenderer.showGoodAnswer()
            addPoints(1)
        }
        else if(isCorrect == false){
            gameViewsRenderer.showBadAnswer()
            removeLives(1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, doFrame would keep running after the view is gone, and its requireView
        // calls would throw.
        Choreographer.getInstance().removeFrameCallback(this)
        // The next view gets its own renderer and clouds.
        angelGameViewsRenderer = null
        layoutCloudViews = null
    }
}
