package coroutines.core

/** The final state of a job that completed with the exception cause. */
class CompletedExceptionally(@JvmField val cause: Throwable)
