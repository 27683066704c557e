// Stand-in for the device's network, the host's part (AppHost). The app reaches the game server
// stand-in directly. ReactiveNetwork (the statistics queue) finds out whether the device is on the
// internet by fetching http://clients3.google.com/generate_204 every 2 s: the host routes that host
// to a server of its own on 127.0.0.1, which answers 204, so no outside host is reached. Offline,
// ConnectivityManager reports no network, the check fails and no request of the app gets through.
package stubs.host

import android.net.ConnectivityManager
import android.net.NetworkInfo
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import retrofit2.Retrofit
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class DeviceNetwork {
    private val internet = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (online && request.requestLine.contains(PING_HOST)) MockResponse().setResponseCode(204)
                else MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        }
    }
    private val before = ProxySelector.getDefault()
    private val routes = object : ProxySelector() {
        override fun select(uri: URI): List<Proxy> =
            if (online && uri.host != PING_HOST) listOf(Proxy.NO_PROXY)
            else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", internet.port)))

        override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) = Unit
    }

    @Volatile
    var online = true
        set(value) {
            field = value
            val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            shadowOf(manager).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(
                    if (value) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, value
                )
            )
            // The app's open connections go down with the network.
            if (!value) (GlobalContext.getOrNull()?.getOrNull<Retrofit>()?.callFactory() as? OkHttpClient)
                ?.connectionPool?.evictAll()
        }

    fun start() {
        internet.start(InetAddress.getByName("127.0.0.1"), 0)
        ProxySelector.setDefault(routes)
    }

    /** Ends the app's background work (RxJava's, ReactiveNetwork's checks among it) as its process would end. */
    fun close() {
        Schedulers.shutdown()
        Schedulers.start()
        ProxySelector.setDefault(before)
        internet.shutdown()
    }

    private companion object {
        const val PING_HOST = "clients3.google.com"
    }
}
