package com.jallevo.utils

/**
 * LogTopics decouple logging of specific topics from the package hierarchy.
 * Modules can utilize LogTopic to have different log streams which can be enabled or disabled separately of the priority each stream produces.
 */
data class LogTopic(
    val name: String,
    val allowedLogPriorities: Set<SLog.LogPriority> = SLog.LogPriority.all,
    val enabled: Boolean = allowedLogPriorities.isNotEmpty(),
    val logger: SLog = SLog.default
) {
    /**
     * The extensions sit in the companion, so call sites must import them to write topic.info {
     * ... }.
     */
    companion object {
        //region log for levels
        inline fun LogTopic.verbose(throwable: Throwable? = null, message: () -> String) {
            log(SLog.LogPriority.VERBOSE, throwable, message)
        }

        inline fun LogTopic.info(throwable: Throwable? = null, message: () -> String) {
            log(SLog.LogPriority.INFO, throwable, message)
        }

        inline fun LogTopic.warn(throwable: Throwable? = null, message: () -> String) {
            log(SLog.LogPriority.WARN, throwable, message)
        }

        inline fun LogTopic.debug(throwable: Throwable? = null, message: () -> String) {
            log(SLog.LogPriority.DEBUG, throwable, message)
        }

        inline fun LogTopic.error(throwable: Throwable? = null, message: () -> String) {
            log(SLog.LogPriority.ERROR, throwable, message)
        }

        /**
         * Being inline, the message lambda is not allocated as an object at call sites.
         */
        inline fun LogTopic.log(
            priority: SLog.LogPriority,
            throwable: Throwable? = null,
            message: () -> String
        ) {
            // All three gates run before message(), so a rejected log never builds its string.
            // With an empty allowedLogPriorities, enabled defaults to false.
            if (enabled && allowedLogPriorities.contains(priority) && logger.isLoggable(name, priority)) {
                val message = message()
                logger.println(priority, name, message, SLog.emptyArgs, throwable)
            }
        }
        //endregion
    }
}
