/*
 * Checks executeAsResponseState and executeAsResponseModel against a local GameServer stub:
 * mem/index answers with a body, user/me with status 401. Each execution uses a new call, as a
 * Retrofit Call runs only once.
 */
package pl.norririo.framework.core.extensions

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.state.ResponseModel
import pl.norririo.library.state.ResponseState
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import stubs.server.GameServer

class CallExtensionsTest {

    /** A caller's API on the game server. */
    interface Api {
        @GET("mem/index")
        fun mems(): Call<List<Map<String, Any?>>>

        @GET("user/me")
        fun me(): Call<Map<String, Any?>>
    }

    private val server = GameServer()
    /**
     * JUnit makes a new instance per test, so each test starts its own server, shut down in
     * tearDown.
     */
    private val api = Retrofit.Builder().baseUrl(server.start())
        .addConverterFactory(MoshiConverterFactory.create()).build().create(Api::class.java)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun successfulCallGivesItsBody() {
        assertEquals(ResponseState.SUCCESS, api.mems().executeAsResponseState())
        val mems = (api.mems().executeAsResponseModel() as ResponseModel.Success).value
        // Moshi reads untyped JSON numbers as Double, hence 1.0.
        assertEquals(1.0, mems.first()["id"])
        assertEquals(ResponseModel.Success(mems.size), api.mems().executeAsResponseModel { ResponseModel.Success(it.size) })
    }

    @Test
    fun errorStatusGivesFailureWithTheStatus() {
        assertEquals(ResponseState.FAILURE("Response error 401"), api.me().executeAsResponseState())
        // With or without a mapper, an error status comes back as Failure.
        listOf(api.me().executeAsResponseModel(), api.me().executeAsResponseModel { ResponseModel.Success(it.size) }).forEach {
            assertEquals("Response error 401", (it as ResponseModel.Failure).throwable.message)
        }
    }
}
