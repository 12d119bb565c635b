package sequence

import java.util.NoSuchElementException

internal class GeneratorSequence<T>(
    private val initialSupplier: () -> T?,
    private val nextFunction: (T) -> T?
) : Sequence<T> {

    override fun iterator() = object : Iterator<T> {
        // -2 means the initial value is still to be fetched, -1 a successor is pending, 0
        // finished, 1 an item is ready.
        private var nextState: Int = -2
        private var nextItem: T? = null


        private fun calcNext() {
            nextItem = when {
                nextState == -2 -> initialSupplier()
                else -> nextFunction(nextItem!!)
            }
            // A null from either function ends the sequence, and nextFunction is never called
            // after that.
            nextState = if (nextItem == null) 0 else 1
        }

        override fun next(): T {
            // Values are computed lazily, so initialSupplier runs only on the first hasNext() or
            // next().
            if (nextState < 0)
                calcNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as T
            // Do not clean nextItem (to avoid keeping reference on yielded instance) -- need to keep state for getting next value
            // nextState = -1: calcNext() will continue yielding values
            // nextState = -2: calcNext() should init and return initialValue

            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState < 0)
                calcNext()
            return nextState == 1
        }
    }
}
