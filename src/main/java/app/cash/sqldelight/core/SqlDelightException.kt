/*
 * Declares an unchecked exception that carries no message or cause.
 */
package app.cash.sqldelight.core

class SqlDelightException : IllegalStateException()
