package pl.norririo.framework.core.tests

import androidx.arch.core.executor.TaskExecutor

/**
 * Synchronous task executor. It executes tasks on the current thread and treats every thread as the main thread.
 */
internal class SynchronousTaskExecutor : TaskExecutor() {

    override fun executeOnDiskIO(runnable: Runnable) {
        runnable.run()
    }

    override fun postToMainThread(runnable: Runnable) {
        runnable.run()
    }

    /**
     * Reporting every thread as main lets LiveData setValue run on test threads without the
     * main-thread check throwing.
     */
    override fun isMainThread(): Boolean {
        return true
    }
}
