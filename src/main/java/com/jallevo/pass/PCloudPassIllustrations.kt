/*
 * Declares an empty singleton object with no members or state.
 */
package com.jallevo.pass

object PCloudPassIllustrations
