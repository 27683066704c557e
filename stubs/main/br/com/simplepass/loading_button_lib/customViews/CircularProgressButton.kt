// Stand-in for br.com.simplepass:loading-button-android, which no registry here serves: while a request runs the button is disabled and shows "…" instead of its text.
package br.com.simplepass.loading_button_lib.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    private var idleText: CharSequence? = null

    fun startAnimation() {
        if (idleText != null) return
        idleText = text
        isEnabled = false
        text = "…"
    }

    fun revertAnimation() {
        idleText?.let {
            text = it
            isEnabled = true
        }
        idleText = null
    }

    fun stopAnimation() = revertAnimation()
}
