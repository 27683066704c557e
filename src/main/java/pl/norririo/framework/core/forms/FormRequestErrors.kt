package pl.norririo.framework.core.forms

import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

/**
 * Field errors by request key, from a local verification map or from the server's raw error map.
 * Entries that carry no message are dropped.
 */
class FormRequestErrors(map: Map<*, *>) {

    internal val fieldErrors: Map<String, EventLiveSupervisor<String>> = map.keys.mapNotNull { key ->
        FormSupervisorAdapter(key.toString()).fromMap(map)?.let { key.toString() to it }
    }.toMap()

    val errorCount: Int
        get() = fieldErrors.size
}
