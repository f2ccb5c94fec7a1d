package coroutines.context

import coroutines.core.CompletedExceptionally
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A coroutine's continuation that records the state it completes with. */
open class StateContinuation(override val context: CoroutineContext) : Continuation<Any?> {
    @JvmField
    var state: Any? = null

    /** Completes with the proposed state (CompletedExceptionally for an exception) and returns the final state. */
    fun makeCompletingOnce(proposedUpdate: Any?): Any? {
        state = proposedUpdate
        return proposedUpdate
    }

    override fun resumeWith(result: Result<Any?>) {
        makeCompletingOnce(result.exceptionOrNull()?.let { CompletedExceptionally(it) } ?: result.getOrNull())
    }
}
