/*
 * Decides which fragment sits in one container for a level screen's reading and playing states. If
 * the fragment already there matches, it is reused and restarted. Otherwise a fresh fragment gets
 * a Bundle with the game and start flag, is added over the old one, and the old one is then
 * removed. All lookups use findFragmentById on the held containerId, so every transaction targets
 * that container.
 */
package pl.norririo.stratapp.games.level.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import pl.norririo.stratapp.games.gameBundle.putGame
import pl.norririo.stratapp.games.gameBundle.putShouldStart
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType
import pl.norririo.stratapp.games.gameTypes.palette.ComprehensionGameFragment
import pl.norririo.stratapp.games.gameTypes.reading.ReadingFragment
import pl.norririo.stratapp.games.gameTypes.scanning.view.ScanningGameFragment
import pl.norririo.stratapp.games.gameTypes.sentence.view.SentenceGameFragment
import pl.norririo.stratapp.games.gameTypes.word.angelGame.AngelGameFragment
import pl.norririo.stratapp.games.gameTypes.word.quiz.QuizGameFragment
import pl.norririo.stratapp.games.level.viewModel.GameLevelViewModel
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse
import pl.norririo.stratapp.games.playable.PlayableGame

open class GameFragmentView(
    protected val fragmentManager: FragmentManager,
    private val containerId: Int,
) {
    /**
     * Returns null when the container is empty, which makes replaceFragment skip the removal.
     */
    private fun getFragmentInContainer() =
        fragmentManager.findFragmentById(containerId)

    fun showReadingFragment(state: GameLevelViewResponse.Reading) {
        val fragmentInContainer = getFragmentInContainer()

        // A ReadingFragment already on screen is restarted with the new state instead of being
        // replaced.
        if (fragmentInContainer is ReadingFragment) {
            fragmentInContainer.start(state)
        } else {
            fragmentManager.beginTransaction().replaceFragment(ReadingFragment.create(state))
        }
    }

    fun showGameFragment(
        state: GameLevelViewResponse.Playing,
        viewModel: GameLevelViewModel,
    ) {
        val currentGame = state.currentGame

        val fragmentInContainer = getFragmentInContainer()
        // Reuse needs both the PlayableGame interface and a matching type, so a Quiz fragment
        // showing when a Words game arrives is replaced.
        if (fragmentInContainer is PlayableGame &&
            fragmentInContainer.type == currentGame.type
        ) {
            // Updates the existing arguments to match the new game; if the fragment has no
            // arguments, nothing is stored and only start runs.
            fragmentInContainer.arguments?.putGame(currentGame)?.putShouldStart(state.shouldStart)

            fragmentInContainer.start(currentGame)
            return
        }

        // Types not listed fall into the empty else branch and leave the container unchanged.
        when (currentGame.type) {
            GameType.Any -> {
                TODO()
            }

            GameType.Words -> fragmentManager.beginTransaction()
                .replaceFragment(
                    AngelGameFragment()
                        .prepareGameFragment(currentGame, state.shouldStart)
                )

            GameType.Quiz -> {
                showQuizFragment(currentGame, state.shouldStart)
            }

            GameType.Sentence -> fragmentManager.beginTransaction()
                .replaceFragment(
                    SentenceGameFragment()
                        .prepareGameFragment(currentGame, state.shouldStart)
                )

            GameType.Scanning -> fragmentManager.beginTransaction()
                .replaceFragment(
                    ScanningGameFragment()
                        .prepareGameFragment(currentGame, state.shouldStart)
                )

            GameType.Comprehension -> fragmentManager.beginTransaction()
                .replaceFragment(
                    ComprehensionGameFragment()
                        .prepareGameFragment(currentGame, state.shouldStart)
                )

            else -> {}
        }
    }

    /**
     * Quiz is the only type routed through an open method, so subclasses can supply a different
     * fragment for it.
     */
    protected open fun showQuizFragment(currentGame: BaseGame, shouldStart: Boolean) {
        fragmentManager.beginTransaction().replaceFragment(
            QuizGameFragment().prepareGameFragment(currentGame, shouldStart)
        )
    }

    /**
     * Replaces any arguments the fragment had with a new Bundle and returns the same fragment for
     * chaining.
     */
    protected fun Fragment.prepareGameFragment(
        currentGame: BaseGame,
        shouldStart: Boolean,
    ) =
        this.apply {
            arguments = Bundle()
                .putGame(currentGame)
                .putShouldStart(shouldStart)
        }

    // Adds the new fragment on top, then removes the previous one in a separate transaction.
    protected fun FragmentTransaction.replaceFragment(fragment: Fragment) =
        apply {
            // This is read before the add is committed, so it still refers to the old fragment
            // that is removed afterwards.
            val fragmentInContainer = getFragmentInContainer()

            // With enter and exit animations set, the added fragment slides in from the left while
            // the removed one slides out to the right.
            setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .add(containerId, fragment)
                .commit()

            // With an empty container only the add runs; the receiver transaction is returned
            // already committed, so callers must not commit it again.
            if (fragmentInContainer != null) {
                fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .remove(fragmentInContainer)
                    .commit()
            }
        }
}
