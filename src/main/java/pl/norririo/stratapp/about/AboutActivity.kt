/*
 * Shows the about screen: it inflates its layout through the app's core inflater, connects the
 * toolbar to a navigation drawer, and opens the app homepage in a browser when the website button
 * is tapped. The screen log and the window enter animation are set up before super.onCreate runs,
 * and the content view is set after it.
 */
package pl.norririo.stratapp.about

import android.os.Bundle
import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.CoreInflater
import pl.norririo.stratapp.base.EnglishActivity
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.openBrowser
import pl.norririo.stratapp.base.animation.DefaultAnimationConfigurator
import pl.norririo.stratapp.base.navigationDrawer.DrawerController
import pl.norririo.stratapp.base.toolbar.ToolbarController
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseScreens
import pl.norririo.stratapp.view.IconButton

class AboutActivity: EnglishActivity() {

    /**
     * Lazy, so the inflater is fetched for this activity only on first use in onCreate, and the
     * two controllers below get it from here.
     */
    private val coreInflater: CoreInflater by lazy { App.getCoreInflater(this) }

    protected val toolbarController: ToolbarController by lazy { ToolbarController(coreInflater.toolbarView) }

    /**
     * The drawer view is cast to DrawerLayout, so the inflated core layout must provide one there;
     * Gravity.END makes the drawer slide in from the end edge.
     */
    protected val drawerController: DrawerController by lazy { DrawerController(
        coreInflater.navigationDrawerView as DrawerLayout,
        Gravity.END,
        this
    ) }

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseLogger.logScreen(FirebaseScreens.about, this)
        DefaultAnimationConfigurator.setupEnterAnimationFromIntro(window)
        super.onCreate(savedInstanceState)

        setContentView(coreInflater.inflate(R.layout.activity_about_app))
        // The drawer controller is created here, on first access, after setContentView has placed
        // the inflated layout.
        toolbarController.connectWithDrawer(drawerController)
        toolbarController.setTitle("About app")

        findViewById<IconButton>(R.id.website_button).onClick {
            openBrowser("http://app-homepage.example/")
        }

    }
}
