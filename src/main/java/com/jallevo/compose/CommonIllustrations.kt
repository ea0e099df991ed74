/*
 * Declares an empty singleton object with no members.
 */
package com.jallevo.compose

public object CommonIllustrations {
}
