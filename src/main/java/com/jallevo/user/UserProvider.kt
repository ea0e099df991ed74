package com.jallevo.user

import com.jallevo.account.User
import kotlinx.coroutines.flow.Flow as ValueStream

/**
 * A component that has knowledge of the currently logged in user.
 */
public interface UserProvider {

    /**
     * A [user] instance for the currently logged in user or `null` if no user is currently
     * logged in.
     */
    public val user: User?

    /**
     * A stream that emits updates each time the logged in user changes.
     */
    public val userStream: ValueStream<User?>
}
