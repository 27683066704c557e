/*
 * Turns raw meme API responses into a list of Mem, with every failure case yielding an empty list.
 */
package pl.norririo.stratapp.mem.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.games.photo.PhotoAdapter
import pl.norririo.stratapp.mem.Mem
import pl.norririo.stratapp.mem.MemAdapter

class MemResponseFactory : NetworkResponseFactory<List<Mem>>() {
    override fun createSuccessResponse(json: String): List<Mem> {
        // A new Moshi is built on each call. PhotoAdapter and MemAdapter are consulted before the
        // reflective Kotlin factory, which addLast places at the end.
        return Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .run {
                add(PhotoAdapter())
                add(MemAdapter())
                build()
            }.adapter<List<Mem>>(
                Types.newParameterizedType(
                    List::class.java,
                    Mem::class.java
                )
            ).fromJson(json)!!
    }
    override fun createFailure(failure: RequestFailure): List<Mem> {
        failure.failure.printStackTrace()
        return listOf()
    }
    /**
     * The error body is ignored.
     */
    override fun createServerError(errorJson: String): List<Mem> {
        return listOf()
    }
}
