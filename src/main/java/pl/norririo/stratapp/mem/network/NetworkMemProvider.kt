/*
 * Runs the meme request synchronously and maps every outcome to a list through MemResponseFactory.
 */
package pl.norririo.stratapp.mem.network

import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.mem.Mem
import pl.norririo.stratapp.mem.MemProvider

class NetworkMemProvider(val memApi: MemApi) : MemProvider {
    override suspend fun getMemes(): List<Mem> {
        val factory: NetworkResponseFactory<List<Mem>> = MemResponseFactory()
        return try {
            val response = memApi.getMemes().execute()
            if (response.isSuccessful) {
                // A missing body throws here and is caught below.
                factory.createSuccessResponse(response.body()?.string()!!)
            } else {
                // A missing error body becomes an empty string.
                factory.createServerError(response.errorBody()?.string() ?: "")
            }
        } catch (e: Throwable) {
            factory.createFailure(RequestFailure(e))
        }
    }
}
