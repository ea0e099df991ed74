/*
 * Declares a named table described by its list of column names.
 */
package com.jallevo.pass

interface Table {

    val name: String

    val columns: List<String>
}
