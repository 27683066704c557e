package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * A yes/no field of a form: android:tag holds the request key and the checked state the value.
 */
class FormCheckBox(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs), FormView {

    override val key: String
        get() = tag as String

    override val value: Boolean
        get() = isChecked

    override fun showError(message: String?) {
        error = message
    }
}
