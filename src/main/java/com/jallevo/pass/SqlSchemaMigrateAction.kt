/*
 * A functional interface that migrates the schema through a driver from oldVersion to newVersion
 * and returns the driver's QueryResult.
 */
package com.jallevo.pass

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public fun interface SqlSchemaMigrateAction {

    public operator fun invoke(driver: SqlDriver, oldVersion: Long, newVersion: Long): QueryResult<Unit>

}
