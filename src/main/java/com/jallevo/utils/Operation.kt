/*
 * An operation over inputs that can be started, awaited, disposed or retried.
 */
package com.jallevo.utils

interface Operation<Input, Output> : Disposable, OperationState<Input, Output> {

    fun start(): Boolean

    suspend fun join()

    override fun dispose()

    fun retry(inputs: Iterable<Input>): Operation<Input, Output>
}
