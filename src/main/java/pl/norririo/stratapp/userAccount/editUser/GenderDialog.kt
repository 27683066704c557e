/*
 * Shows two gender choices, reports the tapped one to a listener, and closes. Clicks are wired in
 * onViewStateRestored, after the view exists. The listener is a plain field, so a recreated dialog
 * has none, and clicks then only dismiss it.
 */
package pl.norririo.stratapp.userAccount.editUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.gender.Gender

class GenderDialog : DialogFragment() {

    private var onGenderListener: OnGenderListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_gender, container, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only MAN and WOMAN are offered, so UNKNOWN is never sent from here.
        requireView().findViewById<TextView>(R.id.man).onClick {
            onGenderListener?.onGenderClick(Gender.MAN)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.woman).onClick {
            onGenderListener?.onGenderClick(Gender.WOMAN)
            dismiss()
        }
    }

    fun setOnGenderListener(onGenderListener: OnGenderListener) {
        this.onGenderListener = onGenderListener
    }


}
