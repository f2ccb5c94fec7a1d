package coroutines.core

import common.Symbol

/** Job state markers. */
object JobStates {
    /** Returned while a job is still completing (waiting for its children). */
    @JvmField
    val COMPLETING_WAITING_CHILDREN = Symbol("COMPLETING_WAITING_CHILDREN", 1)

    /** The value a final job state stands for: the state itself, as no state here is boxed. */
    fun unboxState(state: Any?): Any? = state
}
