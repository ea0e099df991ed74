/*
 * Builds SQL text by chaining extension functions on QueryBuilder, each of which appends a
 * keyword, identifier or placeholder and returns the same builder, so calls read in SQL order, as
 * in select("a").from("t").where().isEqualTo("a", 1). Functions that take a value pass it to the
 * builder's two-argument append together with a "?" placeholder instead of writing it into the
 * text. Sub-statements arrive either as other QueryBuilder instances or as lambdas applied to a
 * fresh QueryBuilder, and both are embedded through inBrackets. Most fragments pad themselves with
 * spaces so adjacent calls don't fuse tokens. The builder keeps no grammar state, so callers must
 * order the calls into valid SQL themselves.
 */
package com.jallevo.database

/**
 * DSL for building SQL queries.
 */

fun QueryBuilder.delete(): QueryBuilder {
    // Unlike most fragments, this writes no leading space, so it fits as the first token of a
    // statement; for example delete().from("t") gives "DELETE  FROM t".
    append("DELETE ")
    return this
}

fun QueryBuilder.select(): QueryBuilder {
    // Writes only the keyword; the column-list overloads below call this and then append their
    // columns.
    return append(" SELECT ")
}

fun QueryBuilder.selectAll(): QueryBuilder {
    return select("*")
}

fun QueryBuilder.selectSum(column: CharSequence): QueryBuilder {
    // selectSum("price") yields " SELECT SUM (price) ", with the brackets coming from inBrackets.
    return select()
        .append("SUM")
        .inBrackets { append(column) }
}

fun QueryBuilder.selectDistinct(
    columns: Iterable<CharSequence>
): QueryBuilder {
    // An empty iterable is accepted here, unlike in columns(), and leaves just "SELECT DISTINCT ".
    // Otherwise the columns are joined by commas without spaces and one space follows the last, so
    // [a, b] gives "SELECT DISTINCT a,b ".
    append("SELECT DISTINCT ")
    val iterator = columns.iterator()
    if (iterator.hasNext()) {
        while (iterator.hasNext()) {
            append(iterator.next())
            if (iterator.hasNext()) {
                append(",")
            }
        }
        append(" ")
    }
    return this
}

fun QueryBuilder.select(
    subQuery: QueryBuilder,
    vararg queries: QueryBuilder
): QueryBuilder {
    // select(q1, q2) produces " SELECT  (q1) , (q2) ". Requiring the first sub-query means the
    // list can never be empty.
    select()
    subQueries(subQuery, queries)
    return this
}

private fun QueryBuilder.subQueries(
    subQuery: QueryBuilder,
    queries: Array<out QueryBuilder>
): QueryBuilder {
    // The comma is written before each extra sub-query rather than after it, so no trailing comma
    // follows the last one.
    append(" (")
    append(subQuery)
    append(") ")
    for (query in queries) {
        append(",")
        append(" (")
        append(query)
        append(") ")
    }
    return this
}

fun QueryBuilder.union(): QueryBuilder {
    return append(" UNION ")
}

fun QueryBuilder.unionAll(): QueryBuilder {
    return append(" UNION ALL ")
}

fun QueryBuilder.union(statement: QueryBuilder): QueryBuilder {
    return union().append(statement)
}

fun QueryBuilder.select(
    column: CharSequence,
    vararg columns: CharSequence
): QueryBuilder {
    // The required first column guarantees at least one name, so this path cannot reach an
    // empty-list failure.
    return select().columns(column, columns)
}

fun QueryBuilder.select(
    columns: Iterable<CharSequence>
): QueryBuilder {
    return select().columns(columns)
}

fun QueryBuilder.columns(
    columns: Iterable<CharSequence>
): QueryBuilder {
    // An empty iterable fails fast with IllegalArgumentException, because it would otherwise leave
    // text such as " SELECT  FROM". Names are joined by "," with no spaces.
    val iterator = columns.iterator()
    if (!iterator.hasNext()) {
        throw IllegalArgumentException("Empty columns list")
    }
    while (iterator.hasNext()) {
        append(iterator.next())
        if (iterator.hasNext()) {
            append(",")
        }
    }
    return this
}

private fun QueryBuilder.columnsN(
    column: CharSequence,
    vararg columns: CharSequence
): QueryBuilder {
    // Packs the vararg into the array form so that ifNull can reuse the private columns(column,
    // array) overload.
    return columns(column, columns)
}

private fun QueryBuilder.columns(
    column: CharSequence,
    columns: Array<out CharSequence> = emptyArray()
): QueryBuilder {
    // The leading column is written before the loop, so a comma goes before each remaining one;
    // with the default empty array only the single column is written.
    append(column)
    columns.forEach { column ->
        append(",")
        append(column)
    }
    return this
}

fun QueryBuilder.from(
    table: CharSequence,
    vararg tables: CharSequence
): QueryBuilder {
    // from("a", "b") yields " FROM a,b", which lists both tables as a cross join.
    append(" FROM ")
    append(table)
    tables.forEach {
        append(",")
        append(it)
    }
    return this
}

fun QueryBuilder.from(
    subQuery: QueryBuilder
): QueryBuilder {
    // The sub-query is wrapped in brackets, giving " FROM  (sub) ".
    return append(" FROM ")
        .inBrackets { append(subQuery) }
}


fun QueryBuilder.from(subQuery: QueryBuilder.() -> Unit): QueryBuilder {
    // Applies the lambda to a fresh QueryBuilder and then embeds the result through the overload
    // above, so the lambda's calls build a separate statement.
    return from(QueryBuilder().apply(subQuery))
}

fun QueryBuilder.groupBy(column: CharSequence): QueryBuilder {
    // Takes a single column; to group by several, pass them already joined in one string.
    return append(" GROUP BY ").append(column)
}

public fun QueryBuilder.orderBy(subQuery: QueryBuilder, vararg subQueries: QueryBuilder = emptyArray()): QueryBuilder {
    // Each ordering expression is a bracketed sub-query, with the first required and the rest
    // comma-separated, as in " ORDER BY  (q1) , (q2) ". ascending or descending can follow.
    append(" ORDER BY ")
    append(" (")
    append(subQuery)
    append(") ")
    subQueries.forEach { queryBuilder ->
        append(",")
        append(" (")
        append(queryBuilder)
        append(") ")
    }
    return this
}

public fun QueryBuilder.orderBy(column: CharSequence, vararg columns: CharSequence = emptyArray()): QueryBuilder {
    // Columns are comma-joined with no direction. An ascending or descending call afterwards
    // applies, in SQL, only to the last column listed.
    return append(" ORDER BY ").columns(column, columns)
}

public infix fun QueryBuilder.set(columnValues: Map<CharSequence, Any?>): QueryBuilder {
    // Each map entry becomes "key = ?" with its value passed beside the placeholder, comma-joined
    // in the map's key order. An empty map throws IllegalArgumentException from updateValues.
    append(" SET ")
    updateValues(columnValues)
    return this
}

public fun QueryBuilder.set(
    column: CharSequence,
    value: Any?
): QueryBuilder {
    // Writes one "column = ?" assignment with no comma-joining.
    append(" SET ")
        .append(column)
        .append(" = ?", value)
    return this
}

public fun QueryBuilder.set(
    columns: Iterable<CharSequence>,
    value: (CharSequence) -> Any?
): QueryBuilder {
    // The lambda is called once per column, in iteration order, to supply that column's value.
    append(" SET ")
    updateValues(columns, value)
    return this
}

public fun QueryBuilder.ascending(): QueryBuilder {
    return append(" ASC ")
}

public fun QueryBuilder.descending(): QueryBuilder {
    return append(" DESC ")
}

public fun QueryBuilder.offset(value: Long): QueryBuilder {
    // A negative offset is rejected before anything is appended, so a failed call leaves the text
    // as it was. The count travels as a parameter rather than as literal text.
    if (value < 0) {
        throw IllegalArgumentException("Offset must be >= 0")
    }
    append(" OFFSET ? ", value)
    return this
}

public fun QueryBuilder.and(): QueryBuilder = this.append(" AND ")

public fun QueryBuilder.limit(value: Long): QueryBuilder {
    // Uses the same check as offset: limit(-1) throws IllegalArgumentException and appends
    // nothing.
    if (value < 0) {
        throw IllegalArgumentException("Limit must be >= 0")
    }
    append(" LIMIT ? ", value)
    return this
}

public fun QueryBuilder.inTable(
    arg: CharSequence,
    tableName: CharSequence
): QueryBuilder {
    // Appends the table name raw after IN, so inTable("id", "ids") gives "id IN ids ".
    return append(arg).append(" IN ").append(tableName).append(" ")
}

public fun QueryBuilder.sum(column: CharSequence): QueryBuilder =
    append(" sum( ")
        .append(column)
        .append(" ) ")

public fun QueryBuilder.lessThanOrEqual(column: CharSequence, value: Any?): QueryBuilder =
    append(column).append(" <= ? ", value)

public fun QueryBuilder.lessThanOrEqual(column: CharSequence, statement: QueryBuilder): QueryBuilder =
    append(column)
        .append(" <= ")
        .inBrackets { append(statement) }

public fun QueryBuilder.moreThan(column: CharSequence, value: Any?): QueryBuilder =
    append(column).append(" > ? ", value)

/**
 * Compares a column against a bracketed sub-query, as in "a >  (sub) ".
 */
public fun QueryBuilder.moresThan(column: CharSequence, statement: QueryBuilder): QueryBuilder =
    append(column)
        .append(" > ")
        .inBrackets { append(statement) }

public fun QueryBuilder.isNull(column: CharSequence): QueryBuilder =
    this.append(column).append(" IS NULL ")

/**
 * Writes "column NOT NULL " with no IS keyword between the two.
 */
public fun QueryBuilder.notNull(column: CharSequence): QueryBuilder =
    this.append(column).append(" NOT NULL ")

public fun QueryBuilder.endCase(): QueryBuilder {
    append(" END ")
    return this
}

/**
 * The name is back-ticked because when is a Kotlin keyword. A CASE expression is assembled as
 * startCase, then pairs of `when` and then, an optional elseCase, and finally endCase.
 */
public fun QueryBuilder.`when`(statement: QueryBuilder): QueryBuilder =
    append(" WHEN ")
        .inBrackets { append(statement) }

/**
 * Being infix, this reads as `when`(cond) then value; the value goes beside the placeholder.
 */
public infix fun QueryBuilder.then(value: Any?): QueryBuilder =
    append(" THEN ? ", value)

public fun QueryBuilder.then(statement: QueryBuilder): QueryBuilder =
    append(" THEN ")
        .inBrackets { append(statement) }

public fun QueryBuilder.elseCase(value: Any): QueryBuilder =
    append(" ELSE ? ", value)

public fun QueryBuilder.elseCase(statement: QueryBuilder): QueryBuilder {
    // Writes the brackets itself, with spaces inside them, instead of going through inBrackets.
    append(" ELSE ( ")
    append(statement)
    append(" )")
    return this
}

public fun QueryBuilder.isEqualTo(column: CharSequence, value: Any?): QueryBuilder =
    append(column).append(" = ? ", value)

public fun QueryBuilder.isEqualTo(column: CharSequence, statement: QueryBuilder): QueryBuilder {
    append(column).append(" = ")
        .inBrackets { append(statement) }
    return this
}

public fun QueryBuilder.isNotEqualTo(column: CharSequence, statement: QueryBuilder): QueryBuilder {
    append(column).append(" != ")
        .inBrackets { append(statement) }
    return this
}

public fun QueryBuilder.isNotEqualTo(column: CharSequence, value: Any): QueryBuilder {
    return append(column).append(" != ? ", value)
}

public fun QueryBuilder.moreThanOrEqual(column: CharSequence, value: Any): QueryBuilder {
    return append(column).append(" >= ? ", value)
}

public fun QueryBuilder.moreThanOrEqual(column: CharSequence, statement: QueryBuilder): QueryBuilder {
    return append(column)
        .append(" >= ")
        .inBrackets { append(statement) }
}

public fun QueryBuilder.lessThan(column: CharSequence, value: Any?): QueryBuilder {
    return append(column).append(" < ? ", value)
}

public fun QueryBuilder.like(column: CharSequence, value: Any?): QueryBuilder {
    // Adds its own leading space before the column, unlike the other comparison helpers. The
    // pattern is passed as a parameter, so any wildcards must sit inside the value.
    return append(" ").append(column).append(" LIKE ? ", value)
}

public fun QueryBuilder.join(
    tableToJoin: CharSequence,
    columnToJoin: CharSequence,
    table: CharSequence,
    column: CharSequence
): QueryBuilder {
    // join("orders", "user_id", "users", "id") gives " JOIN orders ON orders.user_id = users.id".
    append(" JOIN ")
        .append(tableToJoin)
        .append(" ON ")
        .append(tableToJoin)
        .append(".")
        .append(columnToJoin)
        .append(" = ")
        .append(table)
        .append(".")
        .append(column)
    return this
}

public fun QueryBuilder.leftJoin(
    tableToJoin: CharSequence,
    columnToJoin: CharSequence,
    table: CharSequence,
    column: CharSequence
): QueryBuilder {
    // Has the same text shape as join but with LEFT JOIN, so SQL keeps the rows of the preceding
    // table that have no match.
    append(" LEFT JOIN ")
        .append(tableToJoin)
        .append(" ON ")
        .append(tableToJoin)
        .append(".")
        .append(columnToJoin)
        .append(" = ")
        .append(table)
        .append(".")
        .append(column)
    return this
}

inline fun QueryBuilder.onConflict(
    vararg columns: CharSequence
): QueryBuilder {
    // With no columns the target list is left out, giving " ON CONFLICT  DO ". With
    // onConflict("id") the text is " ON CONFLICT  (id)  DO ", and the caller appends the action
    // afterwards.
    append(" ON CONFLICT ")
    if (columns.isNotEmpty()) {
        append(" (")
        columns(columns.toList())
        append(") ")
    }
    append(" DO ")
    return this
}

public fun QueryBuilder.with(
    tableName: CharSequence,
    column: CharSequence,
    vararg columns: CharSequence
): QueryBuilder {
    // Produces " WITH name (c1,c2) ". The body of the named query is appended by the caller, for
    // example through `as`.
    with()
    append(tableName)
    append(" (")
    columns(column, columns)
    append(") ")
    return this
}

public fun QueryBuilder.with(): QueryBuilder {
    return append(" WITH ")
}

public fun QueryBuilder.withRecursive(
    tableName: CharSequence,
    column: CharSequence,
    vararg columns: CharSequence
): QueryBuilder {
    // Has the same shape as with(name, ...) but starts without a leading space.
    append("WITH RECURSIVE ")
    append(tableName)
    append(" (")
    columns(column, columns)
    append(") ")
    return this
}

inline fun QueryBuilder.insert(
    table: CharSequence,
    or: ConflictResolution? = null
): QueryBuilder {
    // With a resolution the text becomes, for example, " INSERT  OR  REPLACE t", because or() and
    // conflictResolution each add their own padding.
    append(" INSERT ")
    if (or != null) {
        // The explicit this selects the extension or() rather than the parameter of the same name.
        this.or()
        conflictResolution(or)
    }
    append(table)
    return this
}

inline fun QueryBuilder.update(
    table: CharSequence,
    or: ConflictResolution? = null
): QueryBuilder {
    // Handles the resolution the same way as insert, so update("t", Ignore) gives " UPDATE  OR
    // IGNORE t".
    append(" UPDATE ")
    if (or != null) {
        this.or()
        conflictResolution(or)
    }
    append(table)
    return this
}

public fun QueryBuilder.not(): QueryBuilder {
    return append(" NOT ")
}

public fun QueryBuilder.or(): QueryBuilder {
    return append(" OR ")
}

inline fun QueryBuilder.where(): QueryBuilder = apply { append(" WHERE ") }

public inline fun QueryBuilder.inBrackets(actions: QueryBuilder.() -> Unit): QueryBuilder {
    // Runs the actions against this same builder between " (" and ") ", so every bracketed
    // fragment in the file carries that padding. Because the function is inline, the lambda is not
    // allocated.
    append(" (")
    actions()
    append(") ")
    return this
}

@Suppress("NOTHING_TO_INLINE")
inline fun QueryBuilder.into(
    table: CharSequence,
    columns: List<CharSequence>
): QueryBuilder {
    append(" INTO ")
        .append(table)
        .append(" ")
    // An empty list leaves out the column list, so into("t", emptyList()) gives " INTO t ".
    if (columns.isNotEmpty()) {
        append(" (")
        columns(columns)
        append(") ")
    }
    return this
}

@Suppress("NOTHING_TO_INLINE")
inline fun QueryBuilder.from(
    table: CharSequence
): QueryBuilder {
    append(" FROM ")
    append(table)
    return this
}

public fun QueryBuilder.lessThan(column: CharSequence, statement: QueryBuilder): QueryBuilder {
    return append(column)
        .append(" < ")
        .inBrackets { append(statement) }
}

public inline fun QueryBuilder.into(
    table: CharSequence,
    vararg columns: CharSequence
): QueryBuilder {
    append(" INTO ")
        .append(table)
        .append(" ")
    // Gives the same output as the List overload; the vararg array is converted to a list for
    // columns().
    if (columns.isNotEmpty()) {
        append(" (")
        columns(columns.toList())
        append(") ")
    }
    return this
}

public fun <T> QueryBuilder.values(values: Iterable<T>): QueryBuilder {
    // values(listOf(1, 2)) gives " VALUES (?, ?) " with each element passed beside its
    // placeholder. An empty iterable throws from parameters.
    return append(" VALUES")
        .inBrackets { parameters(values) }
}

public fun QueryBuilder.values(count: Int, action: QueryBuilder.(Int) -> Unit): QueryBuilder {
    // The action runs once for each index from 0 until count and must append something each time,
    // or checkChanged throws IllegalStateException.
    return append(" VALUES")
        .inBrackets { parameters(count, action) }
}

public fun <T> QueryBuilder.`in`(
    columnName: CharSequence,
    values: Iterable<T>
): QueryBuilder {
    // listOf(1, 2) gives "col IN  (?, ?) ". An empty iterable throws IllegalArgumentException, so
    // callers must handle empty sets before calling.
    return append(columnName)
        .append(" IN ")
        .inBrackets { parameters(values) }
}

public fun QueryBuilder.`in`(
    arg: CharSequence,
    subQuery: QueryBuilder
): QueryBuilder {
    return append(arg)
        .append(" IN ")
        .inBrackets { append(subQuery) }
}

public fun QueryBuilder.`in`(
    arg: CharSequence,
    subQuery: QueryBuilder.() -> Unit
): QueryBuilder {
    // Builds the sub-query on a fresh builder and then brackets it after IN through the overload
    // above.
    return `in`(arg, QueryBuilder().apply(subQuery))
}

public fun QueryBuilder.count(): QueryBuilder =
    append(" COUNT(*) ")

public fun QueryBuilder.count(column: CharSequence = "*"): QueryBuilder =
    append(" COUNT")
        .inBrackets { append(column) }

public fun QueryBuilder.ifNull(
    column1: CharSequence,
    column2: CharSequence
): QueryBuilder {
    append(" ifnull")
        .inBrackets { columnsN(column1, column2) }
    return this
}

public fun QueryBuilder.ifNull(
    statement1: QueryBuilder,
    statement2: QueryBuilder
): QueryBuilder {
    // Each argument is bracketed separately inside the outer brackets, giving " ifnull ( (s1) ,
    // (s2) ) ".
    return append(" ifnull")
        .inBrackets {
            inBrackets { append(statement1) }
            append(",")
            inBrackets { append(statement2) }
        }
}

public fun QueryBuilder.`as`(statement: QueryBuilder): QueryBuilder {
    // Gives " AS  (body) ", for example after a with() header.
    append(" AS ")
        .inBrackets { append(statement) }
    return this
}

infix fun QueryBuilder.collate(collator: CharSequence): QueryBuilder {
    // The collation name is appended raw, with a space on each side.
    return append(" COLLATE ").append(collator).append(" ")
}

fun QueryBuilder.copy(): QueryBuilder {
    return QueryBuilder(this)
}

fun QueryBuilder.defaultValues(): QueryBuilder {
    return append(" DEFAULT VALUES ")
}

infix fun QueryBuilder.existsIn(statement: QueryBuilder): QueryBuilder {
    // Gives " EXISTS  (sub) ".
    return append(" EXISTS ")
        .inBrackets { append(statement) }
}

inline fun <R> QueryBuilder.checkChanged(
    message: () -> String = { "Builder action was required, but not executed." },
    action: QueryBuilder.() -> R
): R {
    // Reads modCounter before and after the action. check throws IllegalStateException with the
    // lazily built message unless the counter strictly grew; otherwise the action's own result is
    // returned. parameters relies on this to catch actions that emit nothing, which would leave
    // two separators side by side.
    val valueBefore = modCounter
    val result = action()
    check(valueBefore < modCounter, message)
    return result
}

fun <T> QueryBuilder.parameters(values: Iterable<T>): QueryBuilder {
    // Each value becomes one "?" with the value passed alongside, so three values give "?, ?, ?".
    return parameters(values) { value -> append("?", value) }
}

inline fun <T> QueryBuilder.parameters(values: Iterable<T>, action: QueryBuilder.(T) -> Unit): QueryBuilder {
    // ", " is appended only when another value follows, so no separator trails the list. An empty
    // iterable throws IllegalArgumentException before anything is written.
    val iterator = values.iterator()
    if (!iterator.hasNext()) {
        throw IllegalArgumentException("Empty values parameter")
    }
    while (iterator.hasNext()) {
        val value = iterator.next()
        checkChanged { action(value) }
        if (iterator.hasNext()) {
            append(", ")
        }
    }
    return this
}

inline fun QueryBuilder.parameters(
    count: Int,
    action: QueryBuilder.(index: Int) -> Unit
): QueryBuilder {
    // A count of 0 or less fails here with IllegalArgumentException. Otherwise the range 0 until
    // count feeds the iterable overload, so count = 3 calls action with 0, 1 and 2.
    require(count > 0) { "Parameter count must be > 0." }
    return parameters(0 until count, action)
}

fun QueryBuilder.conflictResolution(value: ConflictResolution): QueryBuilder {
    // The when is an expression with no else branch, so it must cover every ConflictResolution
    // constant; adding a constant requires a new branch here.
    return append(
        when (value) {
            ConflictResolution.Abort -> " ABORT "
            ConflictResolution.Ignore -> " IGNORE "
            ConflictResolution.Fail -> " FAIL "
            ConflictResolution.Replace -> " REPLACE "
            ConflictResolution.Rollback -> " ROLLBACK "
        }
    )
}

private fun QueryBuilder.updateValues(
    values: Map<CharSequence, Any?>
) = updateValues(values.keys) { columnName -> values[columnName] }

private inline fun QueryBuilder.updateValues(
    columns: Iterable<CharSequence>,
    value: (columnName: CharSequence) -> Any?
): QueryBuilder {
    // Empty columns throw. Otherwise the output is "a = ?,b = ?", with each value fetched by
    // calling the lambda once per column.
    val iterator = columns.iterator()
    if (!iterator.hasNext()) {
        throw IllegalArgumentException("Empty columns.")
    }
    while (iterator.hasNext()) {
        val column = iterator.next()
        append(column).append(" = ?", value(column))
        if (iterator.hasNext()) {
            append(",")
        }
    }
    return this
}

private inline fun QueryBuilder.updateValuesIndexed(
    columns: Iterable<CharSequence>,
    value: (index: Int, columnName: CharSequence) -> Any?
): QueryBuilder {
    val iterator = columns.iterator()
    if (!iterator.hasNext()) {
        throw IllegalArgumentException("Empty columns.")
    }
    // The index is bumped only when another column follows, right after the comma, so [a, b] calls
    // value(0, a) and then value(1, b).
    var index = 0
    while (iterator.hasNext()) {
        val column = iterator.next()
        append(column).append(" = ?", value(index, column))
        if (iterator.hasNext()) {
            append(",")
            index++
        }
    }
    return this
}

fun QueryBuilder.startCase(): QueryBuilder {
    // Opens a CASE expression; it is continued with `when` and then and closed with endCase.
    append(" CASE ")
    return this
}
