package com.jallevo.utils

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedTransferQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object Executors {
    @JvmStatic
    @get:JvmName("immediate")
    val Immediate: Executor = Executor(Runnable::run)

    @JvmStatic
    @get:JvmName("computation")
    val Computation: ExecutorService by lazy { newComputationExecutor() }

    @JvmStatic
    @get:JvmName("io")
    val IO: ExecutorService by lazy { newIoExecutor() }

    private fun newComputationExecutor(): ThreadPoolExecutor {
        val devicesCores = Runtime.getRuntime().availableProcessors()
        val workers = devicesCores

        val threadPoolExecutor = ThreadPoolExecutor(
            1,
            workers,
            30,
            TimeUnit.SECONDS,
            ScalingLinkedTransferQueue(),
            createGroupedThreadFactory("Computation Worker"),
            QueuingRejectionPolicy
        )
        // Lets the single core thread exit after 30 idle seconds too, so an idle pool holds no
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        return threadPoolExecutor
    }

    private fun newIoExecutor(): ThreadPoolExecutor {
        val cores = Runtime.getRuntime().availableProcessors()
        // IO gets more threads than cores since its workers mostly wait; e.g. 8 cores gives 30
        // workers, 4 cores gives 20.
        val workers = when (cores) {
            in 1..3 -> 15
            in 4..5 -> 20
            in 6..9 -> 30
            else -> 60
        }
        return ThreadPoolExecutor(
            3,
            workers,
            30,
            TimeUnit.SECONDS,
            ScalingLinkedTransferQueue(),
            createGroupedThreadFactory("IO Worker"),
            QueuingRejectionPolicy
        )
    }

    /**
     * This rejection handler will block the current threat and attempt to queue the runnable. It allows
     * fast enqueuing of tasks that are to be executed in another thread and prevents dropping task
     * after other threads have been scaled to the maximum pool size.
     */
    object QueuingRejectionPolicy : RejectedExecutionHandler {
        override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
            if (executor.isShutdown) {
                // Once the pool is shut down a task cannot be queued, so it is rejected.
                throw RejectedExecutionException("IO pool has been shutdown.")
            } else {
                // LinkedTransferQueue is unbounded, so put returns at once and the task waits in
                // the queue instead of being dropped.
                executor.queue.put(runnable)
            }
        }
    }

    /*
     * This blocking queue is a utility class that creates a thread pool that scales up to the given
     * maximum sizes if the current core threads are busy in cases like network operations.
     * If the core threads are idle, the task will be submitted to them, if they are busy it will block
     * until thread from the pool can deliver it to a thread. If there are no threads that are idle,
     * but the pool has still not scaled to the maximum size then the queue will queue the task until
     * new thread is spawned to handle it. This setup allows leveraging CPU more by using the
     * excessively the threads that after all don't have much work to do instead we let them do what
     * they are supposed to and handle tasks but still keep the unbounded property of the cached thread
     * pool. It is important to note that when all threads in the pool have died, the first submitted
     * tasks won't be scheduled to a thread but will be enqueued instead.
     */
    class ScalingLinkedTransferQueue : LinkedTransferQueue<Runnable>() {
        /**
         * Succeeds only when an idle worker takes the task immediately; false makes
         * ThreadPoolExecutor add a thread up to the maximum, and beyond that the rejection policy
         * queues it.
         */
        override fun offer(run: Runnable): Boolean = tryTransfer(run)
    }
}
