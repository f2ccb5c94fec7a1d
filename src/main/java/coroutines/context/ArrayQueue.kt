package coroutines.context

/** Ring buffer storage: elements (a power-of-two size), the head to take from, the tail to add at. */
class ArrayQueue<T : Any> {
    var elements: Array<Any?> = arrayOfNulls(16)
    var head = 0
    var tail = 0
}
