/*
 * Shows a date picker that starts at the Date given to newInstance and reports the confirmed year,
 * month and day to a listener. The Date lives in the arguments bundle and survives recreation, but
 * the listener field does not.
 */
package pl.norririo.stratapp.userAccount.editUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.util.Date
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.onClick

class PickDateDialog : DialogFragment() {

    private var onDatePicked: OnDatePicked? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_pick_date, container, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The cast fails when no date argument is set, so the dialog must be built with
        // newInstance.
        val date = arguments?.getSerializable(dateArg) as Date
        // Date.year counts from 1900 and both month fields are zero-based. For 15 March 1990, year
        // is 90, month 2 and date 15, giving updateDate(1990, 2, 15). Because this runs after
        // super, it overwrites any restored picker state.
        requireView().findViewById<DatePicker>(R.id.date_picker).updateDate(date.year + 1900, date.month, date.date)
        requireView().findViewById<TextView>(R.id.confirm).onClick {
            onDatePicked?.onDatePicked(requireView().findViewById<DatePicker>(R.id.date_picker).year,
                    requireView().findViewById<DatePicker>(R.id.date_picker).month,
                    requireView().findViewById<DatePicker>(R.id.date_picker).dayOfMonth)
            dismiss()
        }
    }

    fun setListener(onDatePicked: OnDatePicked) {
        this.onDatePicked = onDatePicked
    }

    companion object {

        const val dateArg = "dateArg"

        fun newInstance(date: Date): PickDateDialog {
            val dialog = PickDateDialog()
            val bundle = Bundle()
            bundle.putSerializable(dateArg, date)
            dialog.arguments = bundle
            return dialog
        }
    }
}
