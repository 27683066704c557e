// Stand-in for com.sdsmdg:tastytoast, which no registry here serves: makeText shows a plain Android Toast with the text.
package com.sdsmdg.tastytoast

import android.content.Context
import android.widget.Toast

object TastyToast {
    const val LENGTH_LONG = 1
    const val ERROR = 3

    @JvmStatic
    fun makeText(context: Context?, msg: String, length: Int, type: Int): Toast =
        Toast.makeText(context!!, msg, if (length == LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
}
