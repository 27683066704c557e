/*
 * Binds the quiz answer views to words labelled A, B and C. Callers can then find the view showing
 * a word and the remaining views, for recoloring.
 */
package pl.norririo.stratapp.games.gameTypes.word.quiz

import pl.norririo.stratapp.games.gameTypes.word.Word
import pl.norririo.stratapp.view.QuizQuestionView

class QuizViewsManager(private val quizViews: Array<QuizQuestionView>) {

    fun setWords(words: List<Word>, clickListener: (Word) -> Unit) {

        val letters = arrayOf("A", "B", "C")

        // Each view takes the word at its index, so words needs at least as many entries as there
        // are views, and there can be at most three views.
        quizViews.forEachIndexed { index, quizQuestionView ->
            quizQuestionView.setWord(words[index], letters[index], clickListener)
        }
    }

    fun findView(word: Word): QuizQuestionView {
        return quizViews.firstOrNull { it.word == word }!!
    }

    fun findOtherViews(vararg views: QuizQuestionView): List<QuizQuestionView> {
        // Views are matched by id rather than by reference.
        return quizViews.filter { quizQuestionView -> views.none { it.id == quizQuestionView.id } }
    }

    fun resetViewsColors() {
        quizViews.forEach { it.showNormal() }
    }
}
