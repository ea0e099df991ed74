/*
 * Turns a blocking ContentResolver query into a suspending call. The query runs on the calling
 * thread inside suspendCancellableCoroutine, and cancelling the coroutine cancels the
 * CancellationSignal passed to query.
 */
package com.jallevo.utils

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

suspend fun ContentResolver.queryAsync(
        uri: Uri,
        projection: Array<String>?,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        sortOrder: String? = null): Cursor? = suspendCancellableCoroutine { cont ->
    val cancellationSignal = CancellationSignal()
    cont.invokeOnCancellation {
        cancellationSignal.cancel()
    }
    try {
        val cursor = query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal)
        // If the coroutine is cancelled before this result is delivered, the cursor is closed
        // instead of being returned.
        cont.resume(cursor) { cause, value, cx ->
            value?.close()
        }
    } catch (e: Exception) {
        // Query failures, including one raised through the cancelled signal, reach the caller as
        // exceptions.
        cont.resumeWithException(e)
    }
}
