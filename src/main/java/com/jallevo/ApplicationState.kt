package com.jallevo

/**
 * How much of the application the user can see: a resumed activity puts it in the foreground, a
 * started one makes it visible, none leaves it in the background.
 */
enum class ApplicationState {
    IN_BACKGROUND,
    VISIBLE,
    IN_FOREGROUND,
}
