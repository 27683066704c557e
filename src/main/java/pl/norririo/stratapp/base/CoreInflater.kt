/*
 * Builds a view tree from layout resource IDs: an optional base layout holding the main layout, an
 * optional toolbar inserted first in the main content, and an optional drawer layout that receives
 * the result. The with calls must come before inflate, which reads their flags, returns the
 * outermost ViewGroup and records baseView, mainView, toolbarView and navigationDrawerView.
 */
package pl.norririo.stratapp.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

class CoreInflater (private val context: Context) {
    private val layoutInflater = context.layoutInflater
    /**
     * The flag comes first, then the drawer layout ID and the ID of the content inflated into it.
     */
    private var navigationDrawer: Pair<Boolean, Pair<Int, Int>> = false to (0 to 0)
    var hasNavigationDrawer: Boolean
    get() = navigationDrawer.first
    set(value) {
        // Only the flag changes; the layout IDs stay as the matching with call last set them.
        navigationDrawer = value to navigationDrawer.second
    }
    var toolbarView: View? = null
    private var toolbar: Pair<Boolean, Int> = false to 0
    var hasToolbar: Boolean
    get() = toolbar.first
    set(value) {
        toolbar = value to toolbar.second
    }
    private var baseLayout: Pair<Boolean, Int> = false to 0
    var hasBaseLayout: Boolean
    get() = baseLayout.first
    set(value) {
        baseLayout = value to baseLayout.second
    }

    var baseView: ViewGroup? = null
    var mainView: ViewGroup? = null
    var navigationDrawerView: ViewGroup? = null

    fun withBaseLayout(baseLayout: Int) : CoreInflater {
        this.baseLayout = true to baseLayout
        return this
    }

    fun withNavigationDrawer(drawerLayout: Int, drawerContent: Int) : CoreInflater {
        this.navigationDrawer = true to (drawerLayout to drawerContent)
        return this
    }

    fun withToolbar(toolbarLayout: Int) : CoreInflater {
        this.toolbar = true to toolbarLayout
        return this
    }

    fun inflate(mainLayout: Int) : ViewGroup {
        val baseView = if (baseLayout.first) {
            val vg = layoutInflater.inflate(baseLayout.second, null) as ViewGroup
            mainView = createMainContent(vg, toolbar, mainLayout)
            vg
        } else {
            val content = createMainContent(null, toolbar, mainLayout)
            mainView = content
            content
        }

        this.baseView = baseView

        // The drawer content is inflated first, then the base view is inserted into the drawer at
        // index 0, ahead of that content, and the drawer becomes the returned root.
        val drawerView = if (this.navigationDrawer.first) {
            val drawerSlideContent = createDrawerLayout(navigationDrawer.second)
            navigationDrawerView = drawerSlideContent
            addOrSetRoot(null, drawerSlideContent)
        } else {
            null
        }

        return addOrSetRoot(drawerView, baseView)
    }

    private fun createMainContent(baseView: ViewGroup?, toolbarLayout: Pair<Boolean, Int>, mainLayout: Int): ViewGroup {
        // With a non-null parent the layout is attached to it, and LayoutInflater then returns the
        // parent, not the inflated layout.
        val view = layoutInflater.inflate(mainLayout, baseView) as ViewGroup
        if (toolbarLayout.first) {
            toolbarView = createToolbar(toolbarLayout.second, view)
            // Index 0 puts the toolbar before the main layout's own children.
            view.addView(toolbarView!!, 0)
        }
        return view
    }

    private fun createToolbar(toolbarLayout: Int,
                      mainContent: ViewGroup?) :View {
        // Not attached here: the parent only supplies layout params, and the caller adds the view
        // itself.
        return layoutInflater.inflate(toolbarLayout, mainContent, false)
    }

    private fun createDrawerLayout(drawerLayouts: Pair<Int, Int>): ViewGroup {
        val drawerView = layoutInflater.inflate(drawerLayouts.first, null) as ViewGroup
        layoutInflater.inflate(drawerLayouts.second, drawerView, true)
        return drawerView
    }

    private fun createSlidingPanel(panelLayouts: Pair<Int, Int>): ViewGroup {
        val slidingPanel = layoutInflater.inflate(panelLayouts.first, null) as ViewGroup
        slidingPanel.addView(layoutInflater.inflate(panelLayouts.second, slidingPanel, false))
        return slidingPanel
    }

    private fun addOrSetRoot(rootLayout: ViewGroup?,
                             viewGroup: ViewGroup,
                             position: Int = 0,
                             asLast: Boolean = false): ViewGroup {
        // With asLast, a root holding 3 children gives index 3; with no root the index is unused
        // and the view itself is returned.
        val pos = if (asLast && rootLayout != null) rootLayout.childCount else position
        return if (rootLayout == null) {
            viewGroup
        } else {
            rootLayout.addView(viewGroup, pos)
            rootLayout
        }
    }
}
