/*
 * Builds the Koin module for statistics. It provides a StatisticApi created from the container's
 * Retrofit and a PreferencesQueueStorage. It also provides a PersistentStatisticQueue built from
 * an empty LinkedList and that storage.
 */
package pl.norririo.stratapp.statistics

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.stratapp.statistics.callQueue.PersistentStatisticQueue
import pl.norririo.stratapp.statistics.callQueue.StatisticQueue
import pl.norririo.stratapp.statistics.callQueue.queueStorage.PreferencesQueueStorage
import pl.norririo.stratapp.statistics.callQueue.queueStorage.QueueStorage
import retrofit2.Retrofit
import java.util.LinkedList

object StatisticModule {

    /**
     * Each invocation builds a new Module, and each single is created once per container, on first
     * request.
     */
    operator fun invoke(): Module = module {

        single<StatisticApi> { get<Retrofit>().create(StatisticApi::class.java) }

        single<QueueStorage> { PreferencesQueueStorage() }

        single<StatisticQueue> { PersistentStatisticQueue(LinkedList(), get()) }
    }
}
