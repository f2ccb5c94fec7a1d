package coroutines.context

import coroutines.core.m_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A coroutine's continuation that records the state it completes with. */
open class l_2(override val context: CoroutineContext) : Continuation<Any?> {
    @JvmField
    var state: Any? = null

    /** Completes with the proposed state (m_2 for an exception) and returns the final state. */
    fun E(proposedUpdate: Any?): Any? {
        state = proposedUpdate
        return proposedUpdate
    }

    override fun resumeWith(result: Result<Any?>) {
        E(result.exceptionOrNull()?.let { m_2(it) } ?: result.getOrNull())
    }
}
