/*
 * Builds a SQLDelight driver over a SQLCipher-encrypted SQLite database in no-backup storage, and
 * manages that database's password in an EncryptedFile. SqlDriver wires a password provider into
 * the requery encryption options. getDatabasePassword reads the key file, which must begin with
 * PASSWORD_MAGIC. If that file is missing, malformed or unreadable, it generates a new random
 * password, deletes the old file and writes the new one. Reads retry transient IO errors with a
 * delay before failing.
 */
package com.jallevo.pass

import android.content.Context
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import io.requery.android.database.sqlite.CipherType
import io.requery.android.database.sqlite.EncryptionOptions
import io.requery.android.database.sqlite.RequerySQLiteOpenHelperFactory
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.source
import java.io.EOFException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import kotlin.random.nextInt

/**
 * Divided by the retries left in readDatabasePassword, so successive waits are 500/4=125,
 * 500/3=166, 500/2=250 and 500/1=500 ms.
 */
private const val RETRY_DELAY_INTERVAL_MS = 500 // Half a second.
/**
 * Printable ASCII from '!' to '~', excluding space; every value fits in a signed byte.
 */
private val PasswordCharCodepointRange = 33..126
private const val PASSWORD_LENGTH = 50

/**
 * Creates the helper in the no-backup directory, so the database file is excluded from backups.
 * The schema callback is wrapped so each open also adjusts connection settings.
 */
fun SqlDriver(context: Context,
              databaseName: String,
              schema: SqlSchema<QueryResult.Value<Unit>>,
              passwordProvider: () -> ByteArray): SqlDriver {
    val factory = requerySQLiteOpenHelperFactory(passwordProvider)
    val configuration = SupportSQLiteOpenHelper.Configuration.builder(context)
            .name(databaseName)
            .noBackupDirectory(true)
            .callback(object : ForwardingSQLiteOpenHelperCallback(
                    AndroidSqliteDriver.Callback(schema)
            ) {
                // The wrapped schema callback's open handling runs first, then write-ahead logging
                // and foreign-key enforcement are turned on for this connection.
                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    db.enableWriteAheadLogging()
                    db.setForeignKeyConstraintsEnabled(true)
                }
            })
            .build()

    val delegate = factory.create(configuration)
    return AndroidSqliteDriver(delegate)
}

private fun requerySQLiteOpenHelperFactory(passwordProvider: () -> ByteArray): RequerySQLiteOpenHelperFactory {
    // The lambda defers to passwordProvider, so the password is obtained through the provider
    // rather than captured here.
    val encryptionOptions = EncryptionOptions(CipherType.SQLCIPHER, false) {
        passwordProvider()
    }
    return RequerySQLiteOpenHelperFactory(listOf(encryptionOptions))
}

/**
 * Returns File.delete's result, which is false when no key file exists.
 */
private fun clearDatabasePassword(context: Context, databaseName: String): Boolean {
    val keyFilePath = File(context.noBackupFilesDir, getKeyFilename(databaseName))
    return keyFilePath.delete()
}

/**
 * The master key lives in the Android keystore, and the file's contents are encrypted with it.
 * Reads and writes of the same databaseName resolve to the same file.
 */
private fun configureDatabaseKeyFile(context: Context, databaseName: String): EncryptedFile {
    val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
    val keyFile = File(context.noBackupFilesDir, getKeyFilename(databaseName))
    return EncryptedFile.Builder(
            context,
            keyFile,
            masterKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
    ).build()
}

/**
 * Generates a [length]-length password of printable ASCII characters.
 *
 * @param length a positive password length, must be greater than 0.
 * @return The generated password bytes.
 */
private fun generateDatabasePassword(length: Int): ByteArray {
    require(length > 0)
    // getInstanceStrong can throw NoSuchAlgorithmException; a default SecureRandom is used then.
    val random = try {
        SecureRandom.getInstanceStrong()
    } catch (e: NoSuchAlgorithmException) {
        SecureRandom()
    }
    val randomSource = random.asKotlinRandom()
    val bytes = ByteArray(length)
    for (i in bytes.indices) {
        bytes[i] = randomSource.nextInt(PasswordCharCodepointRange).toByte()
    }
    return bytes
}

/**
 * Returns the stored password, or on invalid, missing or unreadable key data replaces it with a
 * fresh 50-byte one. The old file is deleted first because EncryptedFile refuses to open output
 * over an existing file.
 */
fun getDatabasePassword(context: Context, databaseName: String): ByteArray {
    try {
        return readDatabasePassword(context, databaseName).toByteArray()
    } catch (e: Exception) {
        if (e is InvalidKeyException ||
                e is FileNotFoundException ||
                e is IOException
        ) {
            val newPassword = generateDatabasePassword(PASSWORD_LENGTH)
            try {
                clearDatabasePassword(context, databaseName)
                writeDatabasePassword(context, databaseName, newPassword)
                return newPassword
            } catch (writeException: Exception) {
                // The original read failure is attached to the write failure, so both remain
                // visible.
                writeException.addSuppressed(e)
                throw writeException
            }
        } else {
            // Any other exception propagates unchanged and no password is generated.
            throw e
        }
    }
}

private fun getKeyFilename(databaseName: String): String = "accounts_database_key_$databaseName.bin"

/**
 * Written before the password and checked on read, so foreign or truncated data is rejected.
 */
private val PASSWORD_MAGIC = "__|Database Key|__:".encodeUtf8()

private fun readDatabasePassword(context: Context, databaseName: String): ByteString {
    val encryptedFile = configureDatabaseKeyFile(context, databaseName)
    // Allows five attempts, four of them followed by a sleep.
    var retries = 5;
    var lastException: IOException? = null
    while (true) {
        try {
            encryptedFile.openFileInput().source().buffer().use { input ->
                val magic = try {
                    input.readByteString(PASSWORD_MAGIC.size.toLong())
                } catch (e: EOFException) {
                    // A file shorter than the magic header is treated as invalid,
                    // so that a new password gets generated.
                    throw InvalidKeyException("Invalid database password data.")
                }
                if (magic != PASSWORD_MAGIC) {
                    throw InvalidKeyException("Invalid database password data.")
                }
                // Everything after the header is the password; a file holding only the header
                // yields an empty password.
                return input.readByteString()
            }
        } catch (e: FileNotFoundException) {
            // Rethrown without retrying, so the caller regenerates the password immediately.
            throw e
        } catch (e: IOException) {
            retries--
            val failure = lastException?.apply { addSuppressed(e) } ?: e
            lastException = failure
            if (retries <= 0) {
                throw failure
            }
            // Wait before trying to read the file again.
            Thread.sleep((RETRY_DELAY_INTERVAL_MS / retries).toLong())
        }
    }
}

private fun writeDatabasePassword(context: Context, databaseName: String,
                                  passphrase: ByteArray) {
    // Writes the header followed by the raw passphrase; the stream is closed by use.
    configureDatabaseKeyFile(context, databaseName).openFileOutput().use { output ->
        PASSWORD_MAGIC.write(output)
        output.write(passphrase)
        output.flush()
    }
}
