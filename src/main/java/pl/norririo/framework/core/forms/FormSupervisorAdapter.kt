package pl.norririo.framework.core.forms

import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

/**
 * Reads the error of one field from an error map: a local EventLiveSupervisor as it is, a server
 * String, or a server list of messages joined by new lines.
 */
class FormSupervisorAdapter(private val name: String) {

    @Suppress("UNCHECKED_CAST")
    fun fromMap(map: Map<*, *>): EventLiveSupervisor<String>? =
        when (val value = map[name]) {
            is EventLiveSupervisor<*> -> value as EventLiveSupervisor<String>
            is String -> EventLiveSupervisor(value)
            is Collection<*> -> value.filterNotNull().takeIf { it.isNotEmpty() }
                ?.let { EventLiveSupervisor(it.joinToString("\n")) }
            else -> null
        }
}
