/*
 * Shorthand extensions for tests that pick an observed value by position from a TestObserver or
 * NullableTestObserver and run an assertion block with that value as the receiver.
 */
package pl.norririo.stratapp.newArchitectureExample.test

import pl.norririo.framework.core.tests.observers.NullableTestObserver
import pl.norririo.framework.core.tests.observers.TestObserver

/**
 * first through fourth read observedValues at positions 0 to 3. Each needs that many values to have
 * been observed.
 */
val <T : Any> TestObserver<T>.first get() = this.observedValues.get(0)
/**
 * The Should variants run testBlock with the picked value as this, so a test can write
 * observer.firstShould { ... } and check fields without naming the value.
 */
fun <T : Any> TestObserver<T>.firstShould(testBlock: T.() -> Unit) {
    first.testBlock()
}

val <T : Any> TestObserver<T>.second get() = this.observedValues.get(1)
fun <T : Any> TestObserver<T>.secondShould(testBlock: T.() -> Unit) {
    second.testBlock()
}

val <T : Any> TestObserver<T>.third get() = this.observedValues.get(2)
fun <T : Any> TestObserver<T>.thirdShould(testBlock: T.() -> Unit) {
    third.testBlock()
}

val <T : Any> TestObserver<T>.fourth get() = this.observedValues.get(3)
fun <T : Any> TestObserver<T>.fourthShould(testBlock: T.() -> Unit) {
    fourth.testBlock()
}


/**
 * The same accessors for NullableTestObserver, where T has no Any bound, so the receiver inside
 * testBlock may be null.
 */
val <T> NullableTestObserver<T>.first get() = this.observedValues.get(0)
fun <T> NullableTestObserver<T>.firstShould(testBlock: T.() -> Unit) {
    first.testBlock()
}

val <T> NullableTestObserver<T>.second get() = this.observedValues.get(1)
fun <T> NullableTestObserver<T>.secondShould(testBlock: T.() -> Unit) {
    second.testBlock()
}

val <T> NullableTestObserver<T>.third get() = this.observedValues.get(2)
fun <T> NullableTestObserver<T>.thirdShould(testBlock: T.() -> Unit) {
    third.testBlock()
}

val <T> NullableTestObserver<T>.fourth get() = this.observedValues.get(3)
fun <T> NullableTestObserver<T>.fourthShould(testBlock: T.() -> Unit) {
    fourth.testBlock()
}
