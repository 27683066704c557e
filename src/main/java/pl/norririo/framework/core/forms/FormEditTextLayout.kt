package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A text field of a form: android:tag holds the request key and the EditText child holds the
 * value.
 */
class FormEditTextLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), FormView {

    private val editText: EditText
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>().first()

    override val key: String
        get() = tag as String

    override val value: String
        get() = editText.text.toString()

    override fun showError(message: String?) {
        editText.error = message
    }
}
