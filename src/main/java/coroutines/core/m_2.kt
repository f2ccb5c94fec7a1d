package coroutines.core

/** The final state of a job that completed with the exception a. */
class m_2(@JvmField val a: Throwable)
