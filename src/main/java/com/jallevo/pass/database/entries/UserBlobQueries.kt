package com.jallevo.pass.database.entries

import unnamed.gy8
import unnamed.hv6
import unnamed.jb3
import unnamed.k80
import unnamed.kv6
import unnamed.t88
import unnamed.u88
import unnamed.wn1

class UserBlobQueries(
    driver: u88,
) : gy8(driver) {

    /**
     * Type is UNIQUE, so at most one row matches. encryptedSHA256 is NOT NULL, so the !! holds for
     * any returned row.
     */
    fun getBlobSha256(type: String): hv6<ByteArray> = GetBlobSha256Query(type) { cursor ->
        cursor.b(0)!!
    }

    /**
     * SQLite's changes() counts rows touched by the latest INSERT, UPDATE or DELETE on this
     * connection, so read it right after that write.
     */
    fun changed(): jb3<Boolean> = wn1.a(
        269715170,
        driver,
        "UserBlob.sq",
        """SELECT changes() > 0""",
        { cursor ->
            k80.b(cursor, "cursor", 0)
        },
    )

    fun insertOrUpdate(type: String, encryptedSHA256: ByteArray): kv6<Long> {
        val result = driver.Z(
            identifier = -685193609,
            """
          |INSERT INTO UserBlob(type, encryptedSHA256)
          |    VALUES (?, ?)
          |    ON CONFLICT (type)
          |    DO UPDATE SET
          |        encryptedSHA256 =?
          """.trimMargin(),
        ) {
            // The SQL has three placeholders in order: type, the inserted blob, then the blob
            // again for the DO UPDATE branch.
            bindString(index = 0, value = type)
            e(index = 1, bytes = encryptedSHA256)
            // Index 2 must carry the same bytes as index 1, or an update would store a different
            // value than a fresh insert.
            e(index = 2, bytes = encryptedSHA256)
        }
        // This key must equal the one GetBlobSha256Query passes in addListener, or its observers
        // miss this write.
        notifyQueries(-685193609) { emit ->
            emit("UserBlob")
        }
        return result
    }

    inner class GetBlobSha256Query<out T : Any>(
        val type: String,
        mapper: (cursor: t88) -> T,
    ) : hv6<T>(mapper) {
        override fun <R> execute(mapper: (t88) -> kv6<R>): kv6<R> =
            driver.k(
                identifier = 2101766600,
                sql = """SELECT UserBlob.encryptedSHA256 FROM UserBlob WHERE UserBlob.type =?""",
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindString(index = 0, value = type)
                },
            )

        override fun addListener(listener: hv6.a) {
            driver.W(
                queryKeys = arrayOf("UserBlob"),
                listener = listener,
            )
        }

        override fun removeListener(listener: hv6.a) {
            driver.l(
                queryKeys = arrayOf("UserBlob"),
                listener = listener,
            )
        }

        override fun toString(): String = "UserBlob.sq:getBlobSha256"
    }
}
