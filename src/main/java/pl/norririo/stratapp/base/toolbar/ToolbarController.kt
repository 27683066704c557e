/*
 * Puts a title into a toolbar view and makes its menu button open a drawer; each call does nothing
 * when the view is null or lacks the matching child.
 */
package pl.norririo.stratapp.base.toolbar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.getTitle
import pl.norririo.stratapp.base.navigationDrawer.DrawerController
import pl.norririo.stratapp.base.onClick

class ToolbarController(private val toolbarView: View?) {

    /**
     * Takes the title from the bundle and hands it to the String overload, so both overloads share
     * the same null-safe lookup.
     */
    fun setTitle(bundle: Bundle) {
        val title = bundle.getTitle()
        setTitle(title)
    }

    fun setTitle(title: String) {
        toolbarView?.findViewById<TextView>(R.id.toolbar_title)?.text = title
    }

    fun connectWithDrawer(drawerController: DrawerController) {
        toolbarView?.findViewById<ImageView>(R.id.toolbar_menu_button)?.let {
            it.onClick { drawerController.open() }
        }
    }

}
