/*
 * Runs a SuspendBlock as a coroutine body by extending SuspendLambda and keeping its own state in
 * label. invoke builds a fresh runner through create and starts it. The runner passes itself to
 * the block as the continuation, so a later resume reenters invokeSuspend in state 1 and returns
 * the resumed value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that calls [block] with [value] and returns its result,
 * suspending while the block suspends.
 */
internal class SuspendBlockRunner<T>(
    private val block: SuspendBlock<T>,
    private val value: T,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * 0 before the block is called, 1 after.
     */
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = SuspendBlockRunner(
        block,
        this.value,
        completion as Continuation<Any?>,
    ) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<T>) as SuspendBlockRunner<T>).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
        0 -> {
            result.getOrThrow()
            // Set before the call, so that a resume after suspension takes branch 1.
            label = 1
            when (val r = block.invoke(value, this)) {
                COROUTINE_SUSPENDED -> {
                    COROUTINE_SUSPENDED
                }
                else -> r
            }

        }

        1 -> {
            // Returns the value the block resumed with, or rethrows its failure.
            result.getOrThrow()
        }

        else -> {
            error("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
typealias SuspendBlock<T> = (T, Continuation<Any?>) -> Any?
