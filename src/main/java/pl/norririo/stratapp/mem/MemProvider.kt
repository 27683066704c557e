/*
 * Suspending source of Mem lists; MemModule binds it to NetworkMemProvider.
 */
package pl.norririo.stratapp.mem

interface MemProvider {
    suspend fun getMemes(): List<Mem>
}
