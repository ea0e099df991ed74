/*
 * Frees native memory when the Kotlin object that owns it is garbage collected. register wraps the
 * owner in a phantom reference tied to one shared queue. A single daemon thread, started when the
 * reference class is first initialized, takes each enqueued reference, calls its deallocator with
 * the stored pointer and drops it from the shared set. The set and the queue are shared by every
 * guard instance, while each reference keeps its own deallocator.
 */
package com.jallevo.jni

import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class JNIDeallocationGuard<T : Any>(
    private val deallocator: Deallocator
) {
    fun interface Deallocator {
        fun deallocate(nativePointer: Long)
    }

    fun register(referent: T, nativeHandle: Long): NativeObjectReference<T> {
        val reference = JNIBridgeObjectReference(
            referent,
            nativeHandle,
            deallocator
        )
        // The set keeps the phantom reference itself reachable; a reference object that becomes
        // unreachable could be collected without ever being enqueued.
        referenceSet.add(reference)
        return reference
    }

    fun unregister(reference: NativeObjectReference<T>) {
        if (reference !is JNIBridgeObjectReference<*>) {
            throw IllegalArgumentException("Invalid or null reference.")
        }
        // Unregistering the same reference a second time throws here.
        if (!referenceSet.remove(reference)) {
            throw IllegalStateException("Cannot unregister an unregistered reference.")
        }
    }

    class JNIBridgeObjectReference<T : Any>(
        referent: T,
        private val nativePointer: Long,
        private val deallocator: Deallocator
    ) : NativeObjectReference<T>(referent, deallocationQueue) {
        fun deallocate() {
            deallocator.deallocate(nativePointer)
        }

        /**
         * Starts the daemon the first time this class is initialized, which is the first register
         * call.
         */
        companion object {
            init {
                startDeallocationThread()
            }
        }
    }

    companion object {
        @Volatile
        private var threadStarted = false
        private val deallocationQueue: ReferenceQueue<Any> = ReferenceQueue<Any>()
        private val referenceSet: MutableSet<JNIBridgeObjectReference<*>> =
            Collections.newSetFromMap(ConcurrentHashMap<JNIBridgeObjectReference<*>, Boolean>())

        @Synchronized
        private fun startDeallocationThread() {
            if (!threadStarted) {
                // Start daemon thread that reads references from the queue.
                val t = Thread(
                    {
                        while (true) {
                            // Only JNIBridgeObjectReference instances are created with this queue,
                            // so the cast after remove always succeeds.
                            try {
                                // Remove the next reference object from the queue, blocking until one becomes
                                // available.
                                val ref =
                                    deallocationQueue.remove() as JNIBridgeObjectReference<*>
                                ref.deallocate() // Free the native resource
                                referenceSet.remove(ref)
                            } catch (e: InterruptedException) {
                                // Ignore interruptions
                            }
                        }
                    },
                    "JNIDeallocationGuardDaemon"
                )
                t.isDaemon = true
                t.start()
                threadStarted = true
            }
        }
    }
}
