package coroutines.core

/** A task that a dispatcher or event loop runs. */
abstract class DispatchedTask<in T> : Runnable
