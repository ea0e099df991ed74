/*
 * Phantom reference that is enqueued on the given queue once its referent is collected.
 */
package com.jallevo.jni

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue

abstract class NativeObjectReference<T : Any>(
    referent: T,
    q: ReferenceQueue<in T>
) : PhantomReference<T>(referent, q)
