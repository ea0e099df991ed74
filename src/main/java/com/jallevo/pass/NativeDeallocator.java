/*
 * Serves as the JNI deallocation guard callback by passing the given long value to
 * NativePasswordsCrypto.destroy.
 */
package com.jallevo.pass;

import com.jallevo.jni.JNIDeallocationGuard;

public final class NativeDeallocator implements JNIDeallocationGuard.Deallocator {
    @Override // com.jallevo.jni.JNIDeallocationGuard.Deallocator
    public final void deallocate(long j) {
        NativePasswordsCrypto.destroy(j);
    }
}
