/*
 * Wraps an existing open-helper callback and passes every lifecycle hook straight to it, so a
 * subclass can override only the hooks it needs and call super to keep the wrapped behaviour.
 */
package com.jallevo.pass

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The version handed to the superclass defaults to the delegate's own, so the open helper asks for
 * the same schema version unless a different one is given.
 */
open class ForwardingSQLiteOpenHelperCallback(
    val delegate: SupportSQLiteOpenHelper.Callback,
    version: Int = delegate.version
) : SupportSQLiteOpenHelper.Callback(version) {
    override fun onConfigure(db: SupportSQLiteDatabase) {
        delegate.onConfigure(db)
    }

    override fun onCorruption(db: SupportSQLiteDatabase) {
        delegate.onCorruption(db)
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        delegate.onCreate(db)
    }

    override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        delegate.onDowngrade(db, oldVersion, newVersion)
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        delegate.onOpen(db)
    }

    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        delegate.onUpgrade(db, oldVersion, newVersion)
    }
}
