/*
 * An activity base that builds its authentication content inside a layout with a toolbar and
 * connects that toolbar to a navigation drawer on the end side. The inflater and both controllers
 * are lazy, so they are only created when `createAuthViews` first uses them.
 */
package pl.norririo.stratapp.autentication

import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.CoreInflater
import pl.norririo.stratapp.base.navigationDrawer.DrawerController
import pl.norririo.stratapp.base.toolbar.ToolbarController

abstract class DrawerToolbarAuthenticationActivity : AuthenticationActivity(), AutenticationView {

    override val coreInflater: CoreInflater by lazy {
        App.getCoreInflater(this)
            .withBaseLayout(R.layout.activity_authentication_with_toolbar)
    }
    protected val toolbarController by lazy { ToolbarController(coreInflater.toolbarView) }
    /**
     * The cast throws if the inflated navigation drawer view is not a `DrawerLayout`.
     */
    protected val drawerController by lazy {
        DrawerController(
            coreInflater.navigationDrawerView as DrawerLayout,
            Gravity.END,
            this
        )
    }

    override fun createAuthViews() {
        // The content is inflated first, then the first access to each controller builds it from
        // the inflater's views.
        setContentView(coreInflater.inflate(layoutId))
        toolbarController.connectWithDrawer(drawerController)
    }
}
