package d

import common.Symbol

/** Job state markers. */
object h_2 {
    /** Returned while a job is still completing (waiting for its children). */
    @JvmField
    val Q = Symbol("COMPLETING_WAITING_CHILDREN", 1)

    /** The value a final job state stands for: the state itself, as no state here is boxed. */
    fun c(state: Any?): Any? = state
}
