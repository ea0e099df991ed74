/*
 * Job ids from 100 up to Integer.MAX_VALUE, passed to JobScheduler through WorkManagerInitializer.
 */
package com.jallevo.utils

object WorkManagerJobIdRange : ClosedRange<Int> by 100..Integer.MAX_VALUE
