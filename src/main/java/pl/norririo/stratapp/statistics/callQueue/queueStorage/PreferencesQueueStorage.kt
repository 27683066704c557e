/*
 * Keeps a queue of statistic API calls in the app's private shared preferences, stored as one JSON
 * array under a single key. Storing or removing a call reads and decodes the whole list, changes
 * it in memory, then encodes and writes the whole list back through saveList. Clearing writes an
 * empty array. saveList also updates isStorageEmpty, so the flag follows every write made through
 * this object.
 */
package pl.norririo.stratapp.statistics.callQueue.queueStorage

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.stratapp.App
import pl.norririo.stratapp.statistics.StatisticApiCall

class PreferencesQueueStorage: QueueStorage {

    private val preferences = App.instance
        .getSharedPreferences("queue_preferences", Context.MODE_PRIVATE)
    /**
     * Built on first use; the factory is added last so it handles Kotlin classes that no other
     * adapter matches.
     */
    private val adapter: JsonAdapter<List<StatisticApiCall>> by lazy {
        Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
            .adapter<List<StatisticApiCall>>(
                Types.newParameterizedType(List::class.java, StatisticApiCall::class.java)
            )
    }
    private val QUEUE_KEY = "queue_key"
    /**
     * Read from stored data once, at construction; after that only saveList changes it.
     */
    override var isStorageEmpty: Boolean = getCurrentCalls().isEmpty()

    override fun removeAllCalls() {
        saveList(listOf())
    }

    override fun storeApiCall(call: StatisticApiCall) {
        val list = getCurrentCalls().toMutableList()
        list.add(call)
        saveList(list)
    }

    override fun removeApiCall(call: StatisticApiCall) {
        val list = getCurrentCalls().toMutableList()
        // Removes only the first element equal to call; if none matches, the list is written back
        // unchanged.
        list.remove(call)
        saveList(list)
    }

    override fun getCalls(): List<StatisticApiCall> = getCurrentCalls()

    private fun saveList(newList: List<StatisticApiCall>) {
        isStorageEmpty = newList.isEmpty()
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next read sees the new list.
        preferences.edit()
            .putString(QUEUE_KEY, adapter.toJson(newList))
            .apply()
    }

    // Unreadable or missing stored data yields an empty queue
    private fun getCurrentCalls(): List<StatisticApiCall> = runCatching {
        val json = preferences.getString(QUEUE_KEY, "") ?: ""
        adapter.fromJson(json)
    }.getOrElse {
        // A JSON literal null decodes without error but returns null, which the trailing elvis
        // also turns into an empty list.
        it.printStackTrace()
        emptyList()
    } ?: emptyList()
}
