package com.jallevo.database

/**
 * Represents possible <conflict-resolution> values for operations like
 * update and insert.
 */
enum class ConflictResolution {
    /**
     * Aborts the current SQL operation and returns an error to the
     * [android.database.sqlite.SQLiteDatabase] method that started the operation. However
     * any database changes caused by the
     * aborted SQL operation are still in effect and the
     * current transaction remains active. In other words, an ABORT conflict resolution policy
     * behaves the same as specifying a RAISE(ABORT,*error-message*) conflict
     * resolusion policy except that the error code returned is SQLITE_CONSTRAINT instead of
     * SQLITE_ABORT.
     */
    Abort,

    /**
     * Skip the offending SQL operation, if possible, continue executing other SQL operations
     * in the current transaction. ...
     * No error is returned.
     */
    Ignore,

    /**
     * Abort the current SQL operation and return an error to the
     * [android.database.sqlite.SQLiteDatabase] method that started the operation.
     * Potentially all changes in the current SQL operation should be rolled back.
     * Previous SQL operations within the same transaction are **not** undone.
     * The current transaction remains in effect.
     * In other words, FAIL behaves the same as ABORT except for transient changes it does not undo.
     */
    Fail,

    /**
     * This policy instructs SQLite to delete qualifying rows of other database records and continue.
     * A **REPLACE** policy must delete zero or more rows as necessary to prevent
     * a constraint violation. If no constraint violation occurs, the **REPLACE** behaves like an **ABORT**.
     */
    Replace,

    /**
     * Abort the current SQL operation and return an error to the
     * [android.database.sqlite.SQLiteDatabase] method that started the operation.
     * Abort the current transaction and instruct the
     * [database connection][android.database.sqlite.SQLiteDatabase] that
     * started the current transaction to roll back changes made by this
     * transaction. If not in a transaction, this policy behaves like the [Abort] policy.
     */
    Rollback
}
