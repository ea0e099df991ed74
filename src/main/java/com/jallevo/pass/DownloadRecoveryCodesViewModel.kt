/*
 * Writes an account's two-factor recovery codes to a text file in the public Downloads folder
 * without overwriting an existing file. downloadCodes runs the work inside the base class's
 * executeOperation and switches to the IO dispatcher. There it asks createFileWriter for a writer
 * on the first unused name that buildFileName produces from the account email.
 */
package com.jallevo.pass

import android.os.Environment
import androidx.annotation.VisibleForTesting
import com.jallevo.compose.viewmodel.OperationViewModel
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.TwoFactorRecoveryCode
import java.io.File
import java.io.FileNotFoundException
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownloadRecoveryCodesViewModel(
    val accountEntry: PasswordsAccountEntry
) : OperationViewModel<Unit, Unit>(Unit) {

    private fun buildFileName(
        baseSuffix: String,
        matchNumber: Int,
    ) = "backup_codes_" + baseSuffix +
            (if (matchNumber > 0) " ($matchNumber)" else "") +
            ".txt"

    @VisibleForTesting
    internal fun createFileWriter(parent: File, baseSuffix: String): FileWriter {
        // The index climbs from 0 until a name is free, so existing files are skipped, never
        // overwritten.
        var index = 0
        var target: File
        while (true) {
            target = File(parent, buildFileName(baseSuffix, index))
            if (target.exists()) {
                index++
            } else {
                // If the file appeared since the exists check, the loop retries the same index,
                // sees it exists and moves on. Any other open failure is rethrown.
                try {
                    return FileWriter(target, false)
                } catch (e: FileNotFoundException) {
                    // If the file was created between the exist check
                    // and the constructor of FileWriter, continue the loop,
                    // otherwise propagate the exception and fail.
                    if (!target.exists()) {
                        throw e
                    }
                }
            }
        }
    }

    fun downloadCodes(codes: Iterable<TwoFactorRecoveryCode>) {
        executeOperation {
            // If the folder cannot be created, the failure surfaces later as the
            // FileNotFoundException rethrown by createFileWriter.
            val folder: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            folder.mkdirs()
            withContext(Dispatchers.IO) {
                // joinToString uses ", " by default, so codes "x" and "y" are written as "x, y".
                val data: String = codes.joinToString { it.value }
                createFileWriter(folder, accountEntry.email).use {
                    it.append(data)
                    it.flush()
                }
            }
        }
    }
}
