/*
 * Keeps navigation locks as an ordered list of string keys, with no duplicates, in Compose
 * snapshot state. lockedFlow emits whether any key is held.
 */
package com.jallevo.pass

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow

class NavigationLockState {
    internal val locks = mutableStateListOf<String>()


    internal val navigationLocked by derivedStateOf { locks.isNotEmpty() }
    val lockedFlow: Flow<Boolean> = snapshotFlow { navigationLocked }

    internal fun acquire(key:String) {
        if (!locks.contains(key)) {
            locks.add(key)
        }
    }

    internal fun isLocked(key:String) = locks.contains(key)

    // Releases the given lock together with every lock acquired before it.
    internal fun releaseChain(key:String) {
        // Example: with locks a, b, c, releaseChain(b) finds index 1 and removes two head entries,
        // leaving c. An unknown key removes nothing.
        val index = locks.indexOf(key)
        if(index >= 0) {
            (0..index).forEach { _->
                locks.removeAt(0)
            }
        }
    }


    internal fun release(key:String) {
        locks.remove(key)
    }
}
