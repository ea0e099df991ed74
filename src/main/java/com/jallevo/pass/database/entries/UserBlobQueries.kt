/*
 * Reads and writes UserBlob rows, each a blob keyed by a text type. insertOrUpdate upserts a row,
 * then notifies listeners under the "UserBlob" key. GetBlobSha256Query registers under that same
 * key, so an observed read reruns after each write. changed() reports whether the latest write on
 * the connection altered any row.
 */
package com.jallevo.pass.database.entries

import com.jallevo.pass.database.execute
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.Query

class UserBlobQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {

    /**
     * The !! holds because the column is NOT NULL; an unknown type yields zero rows, so the mapper
     * is never called.
     */
    fun getBlobSha256(type: String): Query<ByteArray> = GetBlobSha256Query(type) { cursor ->
        cursor.getBytes(0)!!
    }

    /**
     * changes() counts rows touched by the latest INSERT, UPDATE or DELETE on this connection, so
     * this must run on the same connection straight after insertOrUpdate.
     */
    fun changed(): ExecutableQuery<Boolean> = Query(
        269715170,
        driver,
        "UserBlob.sq",
        "changed",
        """SELECT changes() > 0""",
        { cursor ->
            cursor.getBoolean(0)!!
        },
    )

    fun insertOrUpdate(type: String, encryptedSHA256: ByteArray): QueryResult<Long> {
        val result = driver.execute(
            identifier = -685193609,
            """
          |INSERT INTO UserBlob(type, encryptedSHA256)
          |    VALUES (?, ?)
          |    ON CONFLICT (type)
          |    DO UPDATE SET
          |        encryptedSHA256 =?
          """.trimMargin(),
        ) {
            // Parameters bind by zero-based index; the bytes go in twice because VALUES and DO
            // UPDATE SET each have their own placeholder.
            bindString(index = 0, string = type)
            bindBytes(index = 1, bytes = encryptedSHA256)
            bindBytes(index = 2, bytes = encryptedSHA256)
        }
        notifyQueries(-685193609) { emit ->
            emit("UserBlob")
        }
        return result
    }

    inner class GetBlobSha256Query<out T : Any>(
        val type: String,
        mapper: (cursor: SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = 2101766600,
                sql = """SELECT UserBlob.encryptedSHA256 FROM UserBlob WHERE UserBlob.type =?""",
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindString(index = 0, string = type)
                },
            )

        /**
         * Uses the same "UserBlob" key that insertOrUpdate notifies, so its listener hears every
         * upsert.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener(
                queryKeys = *arrayOf("UserBlob"),
                listener = listener,
            )
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener(
                queryKeys = *arrayOf("UserBlob"),
                listener = listener,
            )
        }

        override fun toString(): String = "UserBlob.sq:getBlobSha256"
    }
}
