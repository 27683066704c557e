// The start command's entry (see README): runs the app on the Robolectric host against the game
// server stand-in, from SplashActivity, then carries out the user's steps given in -Dactions,
// writing a PNG of each screen and printing its texts.
package stubs.host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun run() {
        val host = AppHost()
        try {
            host.start()
            host.screen()
            System.getProperty("actions").orEmpty().split(",").filter { it.isNotBlank() }.forEach {
                println("-- $it")
                host.act(it)
                host.screen()
            }
        } finally {
            host.close()
        }
    }
}
