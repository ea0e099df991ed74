/*
 * Declares an internal unchecked exception that carries no message or cause.
 */
package com.galletec.sql.psi.core.psi

internal class InvalidElementDetectedException : IllegalStateException()
