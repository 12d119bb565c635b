/*
 * Splits input into the ranges between matches, where finder returns a match's start and length
 * from a search index, or null when none remain. Input "a,b" with a comma finder yields 0..0 and
 * then the tail 2..2.
 */
package matching

import java.util.NoSuchElementException

internal class MatchSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val finder: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: IntRange? = null

        var counter = 0
        var nextSearchIndex: Int = startIndex.coerceIn(0, input.length)
        var nextStartIndex: Int = nextSearchIndex

        private fun calcNext() {
            // A negative search index marks that the tail range has already been produced.
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // With a positive limit, counter counts ranges: limit 2 yields one range before a
                // match, then everything left as a single range.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextItem = nextStartIndex..input.lastIndex
                    nextSearchIndex = -1
                } else {
                    val match = finder(input, nextSearchIndex)
                    if (match == null) {
                        nextItem = nextStartIndex..input.lastIndex
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = match
                        nextItem = nextStartIndex until index
                        nextStartIndex = index + length
                        // An empty match moves the search one past it so finder is not called
                        // again at the same index forever, while the next range still begins at
                        // the match.
                        nextSearchIndex = nextStartIndex + (if (length == 0) 1 else 0)
                    }
                }
                nextState = 1
            }
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calcNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
