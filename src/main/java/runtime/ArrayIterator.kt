/*
 * Iterates an array from index 0 to size - 1, and turns an out-of-range read into
 * NoSuchElementException, as the Iterator contract expects.
 */
package runtime

import java.util.NoSuchElementException

internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < this.array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the post-increment so index stays at size after a failed call.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
