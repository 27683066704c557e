/*
 * Koin module that registers one view model per game screen, each built from the first parameter
 * supplied when it is injected; invoking the object builds a new module.
 */
package pl.norririo.stratapp.games.gameTypes

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

import pl.norririo.stratapp.R
import pl.norririo.stratapp.games.gameTypes.palette.ComprehensionViewModel
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningViewModel
import pl.norririo.stratapp.games.gameTypes.sentence.SentenceViewModel
import pl.norririo.stratapp.games.gameTypes.word.angelGame.AngelViewModel
import pl.norririo.stratapp.games.gameTypes.word.quiz.QuizViewModel

object GameModule {

    operator fun invoke() = module {
        viewModel { ScanningViewModel(it[0]) }
        viewModel { SentenceViewModel(it[0]) }
        viewModel { QuizViewModel(it[0]) }
        // The comprehension view model also gets the palette_colors string array from the
        // application's resources.
        viewModel { ComprehensionViewModel(it[0], androidApplication().resources.getStringArray(R.array.palette_colors)) }
        viewModel { AngelViewModel(it[0]) }
    }
}
