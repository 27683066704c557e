package pl.norririo.framework.core.forms

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

/**
 * A form's field values, sent as multipart text parts.
 */
abstract class FormRequest(map: Map<String, Any?>) {

    /**
     * Each value becomes its text (true, 1, ...) under its key; null values are left out.
     */
    val requestMap: Map<String, RequestBody> = map.entries.mapNotNull { (key, value) ->
        value?.let { key to it.toString().toRequestBody(TEXT_TYPE) }
    }.toMap()

    abstract fun executeLocalVerification(errorMap: HashMap<String, EventLiveSupervisor<String>>): FormRequestErrors

    fun executeLocalVerification(): FormRequestErrors = executeLocalVerification(HashMap())

    private companion object {
        val TEXT_TYPE = "text/plain; charset=utf-8".toMediaType()
    }
}
