/*
 * Stores listeners keyed by tag, so adding under an existing tag replaces the earlier listener.
 */
package com.zenvora.slideview.listener

class ListenerHolder<T> {

    var listeners = HashMap<String, T>()
        private set

    fun addListener(listener: T, tag: String) {
        listeners[tag] = listener
    }

    fun removeListener(tag: String) {
        listeners.remove(tag)
    }
}
