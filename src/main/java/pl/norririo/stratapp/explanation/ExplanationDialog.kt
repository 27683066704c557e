/*
 * Shows an explanation text in a frameless dialog with a transparent background and a close
 * button. The text travels through the fragment arguments: the factory stores it with putTitle,
 * and once the view state is restored it is read back with getTitle and put into the text view, so
 * it is shown again when the fragment is recreated. showExplanations replaces the text directly
 * and needs the view to exist already.
 */
package pl.norririo.stratapp.explanation

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.getTitle
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.putTitle

class ExplanationDialog : DialogFragment() {

    companion object {
        /**
         * Use this factory rather than the constructor, so the text is in the arguments.
         */
        fun createWithExplanation(explanation: String): ExplanationDialog {
            val dialog = ExplanationDialog()
            dialog.arguments = Bundle().putTitle(explanation)
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_explanation, container, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // If no arguments or no stored text exist, the view shows an empty string.
        requireView().findViewById<TextView>(R.id.dialog_explanation_text).text =
            arguments?.getTitle() ?: ""
        requireView().findViewById<Button>(R.id.dialog_explanation_close_button).onClick {
            dismiss()
        }
    }

    /**
     * requireView throws if called before the view is created or after it is destroyed; this text
     * is not in the arguments, so recreation brings back the original one.
     */
    fun showExplanations(explanations: String) {
        println("Showing explanations")
        requireView().findViewById<TextView>(R.id.dialog_explanation_text).text =
            explanations
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState).apply {
            // requestFeature must be called before the dialog's content is set.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
        // Clearing the window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
