/*
 * Checks the one-shot event helpers on LiveData that holds LifecycledObject values. With two
 * observers on one owner, only the first receives each set or posted event. mapToEvent wraps a
 * mapped source value as an event whose object can be read once. A SynchronousTaskExecutor is
 * installed before each test and removed after it, because the assertion that follows postEvent
 * expects its value to be delivered already.
 */
package pl.norririo.framework.core.tests

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import pl.norririo.framework.core.tests.observers.testObserverValues
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.mapToEvent
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.setEvent

class EventTest {

    /**
     * Sends the architecture components' main-thread work through SynchronousTaskExecutor, so no
     * looper has to run before the assertions.
     */
    @Before
    fun setUp() = ArchTaskExecutor.getInstance().setDelegate(SynchronousTaskExecutor())

    /**
     * Clearing the delegate gives later tests the default executor again.
     */
    @After
    fun tearDown() = ArchTaskExecutor.getInstance().setDelegate(null)

    @Test
    fun eachEventIsGivenOnce() {
        // A hand-made owner whose registry is set straight to RESUMED, so its observers are active
        // without any activity.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val events = MutableLiveData<LifecycledObject<String>>()
        val got = mutableListOf<String>()
        // Both observers share one owner, and the expected list shows that only the first one
        // consumes "a" and "b" while the second never runs.
        events.observeEvent(owner) { got += "first $it" }
        events.observeEvent(owner) { got += "second $it" }
        events.setEvent("a")
        events.postEvent("b")
        assertEquals(listOf("first a", "first b"), got)

        val source = MutableLiveData<String>()
        // The mapping returns null for one-character strings, so "x" yields nothing and "abc"
        // yields 3; the single recorded value shows that a null result sends no event.
        val lengths = MediatorLiveData<LifecycledObject<Int>>().apply { mapToEvent(source) { it.length.takeIf { n -> n > 1 } } }
        val values = lengths.testObserverValues()
        source.value = "x"
        source.value = "abc"
        // Reading getObject here consumes the event, so the next read returns null.
        assertEquals(listOf(3), values.map { it.getObject() })
        assertNull(values.single().getObject())
    }
}
