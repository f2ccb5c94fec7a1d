/*
 * Counts the users of an event loop and keeps a lazily created ring-buffer queue of unconfined
 * tasks. useCount holds unconfined users in its upper 32 bits and other users in its lower bits.
 * decrementUseCount calls shutdown only once the count drops to zero or below while
 * shutdownRequested is set. enqueue appends at the tail, and processNextTask removes and runs one
 * task from the head.
 */
package coroutines.core

import coroutines.context.ArrayQueue
import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {
    @JvmField
    var useCount: Long = 0L
    @JvmField
    var shutdownRequested: Boolean = false
    @JvmField
    var unconfinedQueue: ArrayQueue<DispatchedTask<*>>? = null

    open fun shutdown() {}

    /**
     * One unconfined user adds 4294967296, so isUnconfinedLoopActive becomes true once at least
     * one unconfined user is counted, however many other users there are.
     */
    fun useCountDelta(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L

    fun incrementUseCount(unconfined: Boolean) {
        useCount += useCountDelta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        if (useCount > 0) return
        if (shutdownRequested) shutdown()
    }

    fun isUnconfinedLoopActive() = useCount >= useCountDelta(unconfined = true)

    fun enqueue(task: DispatchedTask<*>) {
        val queue = unconfinedQueue ?: ArrayQueue<DispatchedTask<*>>().also { unconfinedQueue = it }
        // Ring buffer append; the storage doubles once the tail catches up with the head
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // Masking wraps the index correctly only when elements.size is a power of two. Doubling on
        // growth keeps it one.
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        if (queue.tail == head) {
            val size = elements.size
            // Example: with size 4 and head 2, slots 2 and 3 move to new slots 0 and 1, and slots
            // 0 and 1 move to new slots 2 and 3. That leaves head 0, tail 4 and capacity 8, with
            // FIFO order kept.
            val newElements = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(newElements, 0, head)
            val current = queue.elements
            val currentHead = queue.head
            current.copyInto(newElements, current.size - currentHead, 0, currentHead)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    fun processNextTask(): Boolean {
        val queue = unconfinedQueue ?: return false
        val head = queue.head
        var task: DispatchedTask<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            task = elements[head] as DispatchedTask<*>
            // The slot is cleared so that the queue no longer references the task once it has been
            // taken.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
        }
        if (task == null) return false
        // The task runs on the calling thread after it has left the queue, so any work it enqueues
        // goes behind the tasks already waiting.
        task.run()
        return true
    }
}
