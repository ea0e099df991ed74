/*
 * Wraps the SQL for tags and their links to entries on top of an SqlDriver. Each read method
 * returns a Query that runs its SQL only when executed and listens on the tables it reads. Most
 * reads have a generic overload that maps cursor columns through a caller's lambda, and a
 * convenience overload that builds a row class from it. Write methods run through driver.execute
 * and then call notifyQueries with the tables they touch, so listening queries re-run. changed()
 * reports on whatever statement ran last on the connection, so it has to follow the write it
 * checks directly.
 */
package com.jallevo.pass.database.entries

import com.jallevo.pass.database.execute
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.Query

class TagQueries(driver: SqlDriver) : TransacterImpl(driver) {
  /**
   * The subquery lists each tag id once, ordered by how many associations it has, descending. The
   * cross join then expands each tag back into its TagEntryIds rows. For example, tag 1 with three
   * entries and tag 2 with one entry give three rows for tag 1 and one row for tag 2. The ordering
   * sits only inside the subquery, since the outer select has no ORDER BY.
   */
  public fun <T : Any> getAllAssociatedEntryIds(mapper: (tagId: Long, entryId: Long) -> T): Query<T>
      = Query(395061955, arrayOf("TagEntryIds"), driver, "Tag.sq", "getAllAssociatedEntryIds", "SELECT ordered.tagId, entryId FROM (\n\tSELECT tagId FROM TagEntryIds GROUP BY tagId ORDER BY count(entryId) DESC\n) AS ordered\nCROSS JOIN\nTagEntryIds ON TagEntryIds.tagId = ordered.tagId") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!
    )
  }

  /**
   * Convenience overload that packs each row into GetAllAssociatedEntryIds.
   */
  public fun getAllAssociatedEntryIds(): Query<GetAllAssociatedEntryIds> = getAllAssociatedEntryIds { tagId, entryId -> 
    GetAllAssociatedEntryIds(
      tagId,
      entryId
    )
  }

  /**
   * Sorted by name ascending; tags with no associations are included, because only Tag is read.
   */
  public fun getTagIdsWithNames(): Query<Tag> = getTagIdsWithNames { tagId, name -> 
    Tag(
      tagId,
      name
    )
  }

  /**
   * Both columns are asserted non-null with !!, so a null name in Tag throws while mapping.
   */
  public fun <T : Any> getTagIdsWithNames(mapper: (tagId: Long, name: String) -> T): Query<T> = Query(-1696336198, arrayOf("Tag"), driver, "Tag.sq", "getTagIdsWithNames", "SELECT tagId, name FROM Tag ORDER BY Tag.name ASC") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun getTagWithEntryCount(tagId: Long): Query<GetTagWithEntryCount> = getTagWithEntryCount(tagId) { tagId_, name, entryCount -> 
    GetTagWithEntryCount(
      tagId_,
      name,
      entryCount
    )
  }

  /**
   * Delegates to GetTagWithEntryCountQuery, which gives no row when the tag has no associations.
   */
  public fun <T : Any> getTagWithEntryCount(tagId: Long, mapper: (
    tagId: Long,
    name: String,
    entryCount: Long
  ) -> T): Query<T> = GetTagWithEntryCountQuery(tagId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun getTagWithEntryCountFromName(name: String): Query<GetTagWithEntryCountFromName> =
      getTagWithEntryCountFromName(name) { tagId, name_, entryCount -> 
    GetTagWithEntryCountFromName(
      tagId,
      name_,
      entryCount
    )
  }

  public fun <T : Any> getTagWithEntryCountFromName(name: String, mapper: (
    tagId: Long,
    name: String,
    entryCount: Long
  ) -> T): Query<T> = GetTagWithEntryCountFromNameQuery(name) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun getTags(): Query<GetTags> = getTags { name, entryId -> 
    GetTags(
      name,
      entryId
    )
  }

  /**
   * Reads EntryTags but registers on TagEntryIds and Tag, so writes to either table re-run it. It
   * has no ORDER BY.
   */
  public fun <T : Any> getTags(mapper: (name: String, entryId: Long) -> T): Query<T> = Query(196266531,
      arrayOf("TagEntryIds", "Tag"), driver, "Tag.sq", "getTags", "SELECT name, entryId FROM EntryTags") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!
    )
  }

  /**
   * Yields one name per tag linked to the entry, in no stated order, and an empty result when the
   * entry has no tags.
   */
  public fun getTagNamesForEntry(entryId: Long): Query<String> = GetTagNamesForEntryQuery(entryId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * LIMIT 1 caps the result at one id; an unknown name gives no row.
   */
  public fun getTagId(name: String): Query<Long> = GetTagIdQuery(name) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * At most one name, because of LIMIT 1; an unknown id gives no row.
   */
  public fun getTagName(tagId: Long): Query<String> = GetTagNameQuery(tagId) { cursor ->
    cursor.getString(0)!!
  }

  public fun getTagsWithEntryCount(): Query<GetTagsWithEntryCount> = getTagsWithEntryCount { tagId,
      name, entryCount -> 
    GetTagsWithEntryCount(
      tagId,
      name,
      entryCount
    )
  }

  /**
   * The inner join drops tags without associations. Rows sort by count descending, then name
   * ascending. For example, a(2), b(5), c(2) come out as b, a, c.
   */
  public fun <T : Any> getTagsWithEntryCount(mapper: (
    tagId: Long,
    name: String,
    entryCount: Long
  ) -> T): Query<T> = Query(-1498531290, arrayOf("Tag", "TagEntryIds"), driver, "Tag.sq",
      "getTagsWithEntryCount", "SELECT tagId, name,entryCount FROM (\n    SELECT Tag.tagId, Tag.name, count(TagEntryIds.entryId) AS entryCount FROM TagEntryIds\n    JOIN Tag ON Tag.tagId = TagEntryIds.tagId\n    GROUP BY TagEntryIds.tagId\n    ORDER BY entryCount DESC, Tag.name ASC)\n    WHERE entryCount > 0") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * count() always yields exactly one row, which is 0 when the entry has no tags.
   */
  public fun getTagsCountForEntry(entryId: Long): Query<Long> = GetTagsCountForEntryQuery(entryId) { cursor ->
    cursor.getLong(0)!!
  }

  public fun getAssociatedEntryIdsForTagName(name: String): Query<Long> = GetAssociatedEntryIdsForTagNameQuery(name) { cursor ->
    cursor.getLong(0)!!
  }

  public fun getAssociatedEntryIds(tagId: Long): Query<Long> = GetAssociatedEntryIdsQuery(tagId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * INSERT OR IGNORE turns a constraint violation into a skipped row instead of an error, so the
   * returned row count can be 0. Listeners for Tag and TagIndex are notified even when nothing was
   * inserted.
   */
  public fun addTag(name: String): QueryResult<Long> {
    val result = driver.execute(1218629413, """INSERT OR IGNORE INTO Tag (name) VALUES (?)""") {
      bindString(0, name) }
    // Tell listeners of the touched tables that their data changed
    notifyQueries(1218629413) { emit ->
      emit("Tag")
      emit("TagIndex")
    }
    return result
  }

  /**
   * Listeners on TagEntryIds are notified as well as those on Tag, so association queries re-run
   * after a tag is removed.
   */
  public fun removeTag(name: String): QueryResult<Long> {
    val result = driver.execute(101148938, """DELETE FROM Tag WHERE Tag.name=?""") {
      bindString(0, name) }
    notifyQueries(101148938) { emit ->
      emit("Tag")
      emit("TagEntryIds")
      emit("TagIndex")
    }
    return result
  }

  /**
   * Inserts the pair (entryId, id of tagName) only when the entry exists in EntryMetadata. An
   * unknown tag name makes the inner select yield NULL for tagId. ON CONFLICT DO NOTHING turns a
   * conflicting insert into a no-op with 0 rows affected.
   */
  public fun associateTagWithEntry(entryId: Long, tagName: String): QueryResult<Long> {
    val result = driver.execute(-802766428,
      """INSERT INTO TagEntryIds
        |        SELECT
        |        ?,
        |        (SELECT Tag.tagId FROM Tag WHERE Tag.name = ?) AS tagId
        |     WHERE EXISTS (
        |        SELECT 1 FROM EntryMetadata WHERE entryId = ?
        |     ) ON CONFLICT DO NOTHING""".trimMargin()) {
      // b binds a long parameter
      bindLong(0, entryId)
      bindString(1, tagName)
      // entryId is bound twice: once as the inserted value (index 0) and once for the EXISTS check
      // (index 2).
      bindLong(2, entryId) }
    notifyQueries(-802766428) { emit ->
      emit("TagEntryIds")
    }
    return result
  }

  /**
   * The subquery resolves the tag id by name, joined to TagEntryIds, so it yields no id for a tag
   * without associations. The delete then removes only the row for the given entry. A missing pair
   * deletes 0 rows.
   */
  public fun disassociateTagFromEntry(name: String, entryId: Long): QueryResult<Long> {
    val result = driver.execute(-1574249526,
      """DELETE FROM TagEntryIds
        |WHERE TagEntryIds.tagId =
        |(SELECT Tag.tagId FROM Tag JOIN TagEntryIds AS Temp ON Tag.tagId = Temp.tagId WHERE Tag.name=? )
        |AND TagEntryIds.entryId=?""".trimMargin()) {
      bindString(0, name)
      bindLong(1, entryId) }
    notifyQueries(-1574249526) { emit ->
      emit("TagEntryIds")
    }
    return result
  }

  /**
   * SQLite's changes() counts the rows modified by the latest INSERT, UPDATE or DELETE on this
   * connection, and > 0 turns that into a flag. No tables are listed, so nothing re-runs this
   * query; it has to be executed right after the write it checks, on the same connection.
   */
  public fun changed(): ExecutableQuery<Boolean> = Query(1010339912, driver, "Tag.sq", "changed", """SELECT changes() > 0""",
      { cursor -> cursor.getBoolean(0)!! })

  /**
   * Listens on both tables, because a change to either a tag's name or its links alters the
   * result.
   */
  inner class GetAssociatedEntryIdsForTagNameQuery<out T : Any>(
    public val name: String,
    mapper: (m0: SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("TagEntryIds", "Tag"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("TagEntryIds", "Tag"), listener = listener)
    }

    // IN covers every Tag row with the given name, so entry ids from all of them are returned. The
    // 1 passed to executeQuery is the parameter count.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(593144178, """SELECT entryId FROM TagEntryIds
        |WHERE TagEntryIds.tagId IN (SELECT tagId FROM Tag WHERE name = ?)""".trimMargin(), mapper,
        1) {
      bindString(0, name)
    }

    override fun toString(): String = "Tag.sq:getAssociatedEntryIdsForTagName"
  }

  /**
   * Reads TagEntryIds only, so only that table is listened on; an unknown tag id gives an empty
   * result.
   */
  inner class GetAssociatedEntryIdsQuery<out T : Any>(
    public val tagId: Long,
    mapper: (m0: SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("TagEntryIds"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("TagEntryIds"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1194919786, """SELECT entryId FROM TagEntryIds
        |WHERE TagEntryIds.tagId =?""".trimMargin(), mapper, 1) {
      bindLong(0, tagId)
    }

    override fun toString(): String = "Tag.sq:getAssociatedEntryIds"
  }

  /**
   * Listens on Tag alone, since the lookup never touches associations.
   */
  inner class GetTagIdQuery<out T : Any>(
    public val name: String,
    mapper: (m0: SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("Tag"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("Tag"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1789293963, """SELECT tagId FROM Tag
        |    WHERE name=? LIMIT 1""".trimMargin(), mapper, 1) {
      bindString(0, name)
    }

    override fun toString(): String = "Tag.sq:getTagId"
  }

  /**
   * Reverse of GetTagIdQuery: it maps an id to its name.
   */
  inner class GetTagNameQuery<out T : Any>(
    public val tagId: Long,
    mapper: (m0: SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("Tag"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("Tag"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1524729595, """SELECT name FROM Tag
        |    WHERE tagId = ? LIMIT 1""".trimMargin(), mapper, 1) {
      bindLong(0, tagId)
    }

    override fun toString(): String = "Tag.sq:getTagName"
  }

  /**
   * Names of every tag linked to entryId; the result changes when either a tag row or a link row
   * changes.
   */
  inner class GetTagNamesForEntryQuery<out T : Any>(
    public val entryId: Long,
    mapper: (m0: SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("Tag", "TagEntryIds"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("Tag", "TagEntryIds"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(2328097, """SELECT Tag.name FROM Tag
        |    WHERE tagId IN (SELECT TagEntryIds.tagId FROM TagEntryIds WHERE entryId = ?)""".trimMargin(),
        mapper, 1) {
      bindLong(0, entryId)
    }

    override fun toString(): String = "Tag.sq:getTagNamesForEntry"
  }

  inner class GetTagWithEntryCountQuery<out T : Any>(
    public val tagId: Long,
    mapper: (m0: SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("Tag", "TagEntryIds"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("Tag", "TagEntryIds"), listener = listener)
    }

    /**
     * GROUP BY gives one row counting the TagEntryIds rows for this tag, or no row when the tag
     * is unknown or has no associations.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(16506259, """SELECT Tag.tagId, Tag.name, count(TagEntryIds.entryId) AS entryCount FROM Tag
        |        JOIN TagEntryIds ON Tag.tagId = TagEntryIds.tagId WHERE Tag.tagId = ? GROUP BY Tag.tagId""".trimMargin(),
        mapper, 1) {
      bindLong(0, tagId)
    }

    override fun toString(): String = "Tag.sq:getTagWithEntryCount"
  }

  /**
   * Same count as GetTagWithEntryCountQuery but keyed on the name. It gives no row when the name
   * is unknown or the tag has no associations.
   */
  inner class GetTagWithEntryCountFromNameQuery<out T : Any>(
    public val name: String,
    mapper: (m0: SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("Tag", "TagEntryIds"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("Tag", "TagEntryIds"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-960356344, """SELECT Tag.tagId, Tag.name, count(TagEntryIds.entryId) AS entryCount FROM Tag
        |        JOIN TagEntryIds ON Tag.tagId = TagEntryIds.tagId WHERE Tag.name =? GROUP BY Tag.tagId""".trimMargin(),
        mapper, 1) {
      bindString(0, name)
    }

    override fun toString(): String = "Tag.sq:getTagWithEntryCountFromName"
  }

  /**
   * Counts the link rows for one entry; it listens on TagEntryIds only, so renaming a tag does not
   * re-run it.
   */
  inner class GetTagsCountForEntryQuery<out T : Any>(
    public val entryId: Long,
    mapper: (m0: SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("TagEntryIds"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("TagEntryIds"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-78737931, """SELECT count(tagId) AS count FROM TagEntryIds
        |WHERE TagEntryIds.entryId = ?""".trimMargin(), mapper, 1) {
      bindLong(0, entryId)
    }

    override fun toString(): String = "Tag.sq:getTagsCountForEntry"
  }
}
