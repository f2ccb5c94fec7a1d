/*
 * Installs and later undoes thread-local state for each ThreadContextElement in a coroutine
 * context, by folding over the context's elements. updateThreadContext returns a token: the marker
 * when there are no such elements, the old value when there is exactly one, or a ThreadState that
 * pairs every element with its old value. restoreThreadContext must receive that token together
 * with the same context.
 */
package coroutines.context

import common.Symbol
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object ThreadContextUtils {
    @JvmField
    val noThreadElements = Symbol("NO_THREAD_ELEMENTS", 7)

    fun restoreThreadContext(context: CoroutineContext, old: Any?) {
        when (old) {
            noThreadElements -> return
            is ThreadState -> {
                // Elements are restored in the reverse of the order in which CollectElements
                // installed them.
                for (i in old.elements.size - 1 downTo 0) {
                    old.elements[i]!!.restoreThreadContext(context, old.values[i])
                }
            }
            else -> {
                // With exactly one element, the token is only that element's old value, so the
                // element is found again by folding. FindElement keeps the first
                // ThreadContextElement it meets.
                val element = context.fold(null, FindElement)
                @Suppress("UNCHECKED_CAST")
                (element as ThreadContextElement<Any?>).restoreThreadContext(context, old)
            }
        }
    }

    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        // The caller can pass a precomputed count. Otherwise CountElements yields 0, the single
        // element itself, or an Int of at least 2.
        val count = countOrElement ?: threadContextElements(context)
        if (count == 0) return noThreadElements
        return if (count is Int) {
            context.fold(ThreadState(context, count), CollectElements)
        } else {
            @Suppress("UNCHECKED_CAST")
            (count as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }

    fun threadContextElements(context: CoroutineContext): Any = context.fold(0, CountElements)!!

    object CountElements : (Any?, CoroutineContext.Element) -> Any? {
        override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
            if (element is ThreadContextElement<*>) {
                // Example with two elements: the first call sees 0 and returns the element. The
                // second call sees that element, treats it as 1 and returns 2.
                val i = countOrElement as? Int ?: 1
                return if (i == 0) element else i + 1
            }
            return countOrElement
        }
    }

    object FindElement : (Any?, CoroutineContext.Element) -> Any? {
        override fun invoke(old: Any?, element: CoroutineContext.Element): ThreadContextElement<*>? {
            return old as ThreadContextElement<*>? ?: (element as? ThreadContextElement<*>)
        }
    }

    object CollectElements : (Any?, CoroutineContext.Element) -> Any? {
        override fun invoke(state: Any?, element: CoroutineContext.Element): ThreadState? {
            if (element !is ThreadContextElement<*>) return state as ThreadState
            state as ThreadState
            @Suppress("UNCHECKED_CAST")
            val oldValue = (element as ThreadContextElement<Any?>).updateThreadContext(state.context)
            // The old value and its element are stored at the same index, and only then is the
            // index advanced.
            state.values[state.index] = oldValue
            state.elements[state.index++] = element
            return state
        }
    }
}
