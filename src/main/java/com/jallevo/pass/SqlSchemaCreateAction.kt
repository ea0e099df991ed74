/*
 * A single-method functional interface that creates the schema through the given driver and
 * returns the driver's QueryResult.
 */
package com.jallevo.pass

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public fun interface SqlSchemaCreateAction {

    public operator fun invoke(driver: SqlDriver): QueryResult<Unit>

}
