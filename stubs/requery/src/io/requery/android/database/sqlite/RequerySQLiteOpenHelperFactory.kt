// Stand-in for the SQLCipher-capable fork of requery's sqlite-android (io.requery.android.database.sqlite),
// which no registry serves. It holds only the members the program calls. Like the real library it brings
// its own SQLite instead of the platform's: here the one of the served org.xerial:sqlite-jdbc, which is
// built with FTS5 (the per-user database's full-text tables use fts5; Robolectric's native SQLite has
// only FTS3/FTS4). THE DATABASE FILE IS NOT ENCRYPTED HERE, and the password given in EncryptionOptions
// is not used.
package io.requery.android.database.sqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.util.Pair
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.io.File
import java.sql.Connection
import java.sql.DriverManager
import java.sql.PreparedStatement
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

enum class CipherType { SQLCIPHER }

class EncryptionOptions(
    val cipherType: CipherType,
    val enableLegacyCompat: Boolean,
    val passwordProvider: () -> ByteArray,
)

class RequerySQLiteOpenHelperFactory(
    private val encryptionOptions: List<EncryptionOptions> = emptyList(),
) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        OpenHelper(configuration)
}

/** Opens the file the way android.database.sqlite.SQLiteOpenHelper does: configure, create/upgrade in a transaction, open. */
private class OpenHelper(private val configuration: SupportSQLiteOpenHelper.Configuration) : SupportSQLiteOpenHelper {
    private var database: Database? = null

    override val databaseName: String? get() = configuration.name

    /**
     * Ignored in this stub, unlike Android's open helper, where this setting turns on write-ahead
     * logging when the database opens; here only enableWriteAheadLogging on the open database
     * turns it on.
     */
    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {}

    override val writableDatabase: SupportSQLiteDatabase @Synchronized get() = database ?: open().also { database = it }
    override val readableDatabase: SupportSQLiteDatabase get() = writableDatabase

    private fun open(): Database {
        val context = configuration.context
        val file = if (configuration.useNoBackupDirectory) File(context.noBackupFilesDir, configuration.name!!)
            else context.getDatabasePath(configuration.name!!)
        file.parentFile?.mkdirs()
        val db = Database(DriverManager.getConnection("jdbc:sqlite:" + file.path), file.path)
        val callback = configuration.callback
        callback.onConfigure(db)
        val version = db.version
        if (version != callback.version) {
            db.beginTransaction()
            try {
                when {
                    version == 0 -> callback.onCreate(db)
                    version > callback.version -> callback.onDowngrade(db, version, callback.version)
                    else -> callback.onUpgrade(db, version, callback.version)
                }
                db.version = callback.version
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        callback.onOpen(db)
        return db
    }

    @Synchronized
    override fun close() {
        database?.close()
        database = null
    }
}

/** One connection; a transaction holds it for its thread, as Android's primary connection does. */
private class Database(private val connection: Connection, override val path: String) : SupportSQLiteDatabase {
    private val lock = ReentrantLock()
    private var depth = 0
    private var successful = true
    private var markedSuccessful = false

    fun <R> locked(action: () -> R): R {
        lock.lock()
        try {
            return action()
        } finally {
            lock.unlock()
        }
    }

    fun prepare(sql: String): PreparedStatement = connection.prepareStatement(sql)

    // With WAL on, Android's connection pool lets other threads read (the last commit) on connections of
    // their own while one thread's transaction holds the primary connection; so does this second one.
    private var writeAheadLogging = false
    private val readConnection = lazy { DriverManager.getConnection("jdbc:sqlite:" + path) }

    fun <R> reading(action: (Connection) -> R): R = when {
        lock.tryLock() -> try { action(connection) } finally { lock.unlock() }
        writeAheadLogging -> synchronized(readConnection) { action(readConnection.value) }
        else -> locked { action(connection) }
    }

    override fun compileStatement(sql: String): SupportSQLiteStatement = Statement(this, sql)

    override fun beginTransaction() = begin("BEGIN EXCLUSIVE")
    override fun beginTransactionNonExclusive() = begin("BEGIN IMMEDIATE")
    /**
     * The listener is dropped here, while Android's SQLiteDatabase calls its onBegin, onCommit or
     * onRollback; this stub never calls it.
     */
    override fun beginTransactionWithListener(transactionListener: SQLiteTransactionListener) = beginTransaction()
    override fun beginTransactionWithListenerNonExclusive(transactionListener: SQLiteTransactionListener) =
        beginTransactionNonExclusive()

    private fun begin(sql: String) {
        lock.lock()
        if (depth++ == 0) {
            successful = true
            exec(sql)
        }
        markedSuccessful = false
    }

    override fun setTransactionSuccessful() {
        markedSuccessful = true
    }

    override fun endTransaction() {
        check(lock.isHeldByCurrentThread && depth > 0) { "no transaction" }
        if (!markedSuccessful) successful = false
        markedSuccessful = false
        try {
            if (--depth == 0) exec(if (successful) "COMMIT" else "ROLLBACK")
        } finally {
            lock.unlock()
        }
    }

    override fun inTransaction(): Boolean = lock.isHeldByCurrentThread && depth > 0
    override val isDbLockedByCurrentThread: Boolean get() = lock.isHeldByCurrentThread
    /**
     * Always false in this stub, while Android's version may yield the lock to a waiting thread by
     * ending the transaction and starting it again.
     */
    override fun yieldIfContendedSafely(): Boolean = false
    override fun yieldIfContendedSafely(sleepAfterYieldDelayMillis: Long): Boolean = false

    override var version: Int
        get() = query("PRAGMA user_version").use { it.moveToFirst(); it.getInt(0) }
        set(value) = exec("PRAGMA user_version = $value")

    override val maximumSize: Long get() = Long.MAX_VALUE
    /**
     * The limit is not applied here; Android sets SQLite's max_page_count and returns the
     * resulting size.
     */
    override fun setMaximumSize(numBytes: Long): Long = maximumSize
    override var pageSize: Long
        get() = query("PRAGMA page_size").use { it.moveToFirst(); it.getLong(0) }
        set(value) = exec("PRAGMA page_size = $value")

    override fun query(query: String): Cursor = query(SimpleSQLiteQuery(query))
    override fun query(query: String, bindArgs: Array<out Any?>): Cursor = query(SimpleSQLiteQuery(query, bindArgs))
    /**
     * The cancellation signal is ignored in this stub, while on Android cancelling it aborts the
     * query with an OperationCanceledException.
     */
    override fun query(query: SupportSQLiteQuery, cancellationSignal: CancellationSignal?): Cursor = query(query)

    override fun query(query: SupportSQLiteQuery): Cursor = Statement(this, query.sql).use { statement ->
        query.bindTo(statement)
        statement.query()
    }

    /**
     * insert, delete and update all throw in this stub, while Android's SupportSQLiteDatabase
     * builds the SQL for them and runs it.
     */
    override fun insert(table: String, conflictAlgorithm: Int, values: ContentValues): Long =
        throw UnsupportedOperationException("not used by the program")
    override fun delete(table: String, whereClause: String?, whereArgs: Array<out Any?>?): Int =
        throw UnsupportedOperationException("not used by the program")
    override fun update(table: String, conflictAlgorithm: Int, values: ContentValues, whereClause: String?,
                        whereArgs: Array<out Any?>?): Int = throw UnsupportedOperationException("not used by the program")

    override fun execSQL(sql: String) = exec(sql)

    override fun execSQL(sql: String, bindArgs: Array<out Any?>) = Statement(this, sql).use { statement ->
        SimpleSQLiteQuery.bind(statement, bindArgs)
        statement.execute()
    }

    private fun exec(sql: String) = locked { connection.createStatement().use { it.execute(sql) }; Unit }

    override val isReadOnly: Boolean get() = false
    override val isOpen: Boolean get() = !connection.isClosed
    override fun needUpgrade(newVersion: Int): Boolean = newVersion > version
    /**
     * setLocale and setMaxSqlCacheSize do nothing here, while Android changes the locale of its
     * LOCALIZED collation and the size of its prepared-statement cache.
     */
    override fun setLocale(locale: Locale) {}
    override fun setMaxSqlCacheSize(cacheSize: Int) {}

    override fun setForeignKeyConstraintsEnabled(enabled: Boolean) = exec("PRAGMA foreign_keys = " + if (enabled) "ON" else "OFF")

    override fun enableWriteAheadLogging(): Boolean =
        query("PRAGMA journal_mode = WAL").use { it.moveToFirst(); it.getString(0).equals("wal", ignoreCase = true) }
            .also { writeAheadLogging = it }

    override fun disableWriteAheadLogging() {
        query("PRAGMA journal_mode = DELETE").close()
    }

    override val isWriteAheadLoggingEnabled: Boolean
        get() = query("PRAGMA journal_mode").use { it.moveToFirst(); it.getString(0).equals("wal", ignoreCase = true) }

    override val attachedDbs: List<Pair<String, String>> get() = listOf(Pair("main", path))

    override val isDatabaseIntegrityOk: Boolean
        get() = query("PRAGMA integrity_check").use { it.moveToFirst(); it.getString(0) == "ok" }

    override fun close() = locked { if (readConnection.isInitialized()) readConnection.value.close(); connection.close() }
}

/** Bindings are kept (1-based, as in android.database.sqlite) and applied to a fresh JDBC statement on each run. */
private class Statement(private val database: Database, private val sql: String) : SupportSQLiteStatement {
    private val arguments = sortedMapOf<Int, Any?>()

    override fun bindNull(index: Int) { arguments[index] = null }
    override fun bindLong(index: Int, value: Long) { arguments[index] = value }
    override fun bindDouble(index: Int, value: Double) { arguments[index] = value }
    override fun bindString(index: Int, value: String) { arguments[index] = value }
    override fun bindBlob(index: Int, value: ByteArray) { arguments[index] = value }
    override fun clearBindings() = arguments.clear()
    /**
     * Does nothing here, while Android's statement releases its compiled SQL when it is closed.
     */
    override fun close() {}

    private fun <R> run(action: (PreparedStatement) -> R): R = database.locked { prepared(database.prepare(sql), action) }

    private fun <R> prepared(prepared: PreparedStatement, action: (PreparedStatement) -> R): R = prepared.use { statement ->
        arguments.forEach { (index, value) -> statement.setObject(index, value) }
        action(statement)
    }

    override fun execute() {
        run { statement -> if (statement.execute()) statement.resultSet.close() }
    }

    override fun executeUpdateDelete(): Int = run { statement ->
        if (statement.execute()) {
            statement.resultSet.close()
            0
        } else {
            statement.updateCount.coerceAtLeast(0)
        }
    }

    override fun executeInsert(): Long = database.locked {
        execute()
        database.query("SELECT last_insert_rowid()").use { it.moveToFirst(); it.getLong(0) }
    }

    override fun simpleQueryForLong(): Long = query().use { it.moveToFirst(); it.getLong(0) }
    override fun simpleQueryForString(): String? = query().use { it.moveToFirst(); it.getString(0) }

    /** The rows are read out at once into a MatrixCursor; SQLite's column values keep their types. */
    fun query(): Cursor = database.reading { connection -> prepared(connection.prepareStatement(sql)) { statement ->
        statement.executeQuery().use { rows ->
            val columns = rows.metaData.columnCount
            val cursor = MatrixCursor(Array(columns) { rows.metaData.getColumnLabel(it + 1) })
            while (rows.next()) cursor.addRow(Array(columns) { rows.getObject(it + 1) })
            cursor
        }
    } }
}
