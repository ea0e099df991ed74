/*
 * Declares an internal unchecked exception that carries no message or cause.
 */
package com.galletec.sql.psi.core

internal class AnnotationException : IllegalStateException()
