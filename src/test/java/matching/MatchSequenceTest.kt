/*
 * Splits strings on a fixed delimiter through MatchSequence, with a start index and a piece limit.
 */
package matching

import org.junit.Assert.assertEquals
import org.junit.Test

class MatchSequenceTest {
    private fun split(input: String, start: Int, limit: Int, delimiter: String): List<String> =
        MatchSequence(input, start, limit) { s, from ->
            s.indexOf(delimiter, from).takeIf { it >= 0 }?.let { it to delimiter.length }
        }.map { input.substring(it) }.toList()

    @Test
    fun splitsOnEveryMatch() {
        assertEquals(listOf("a", "b", "", "c"), split("a,b,,c", 0, 0, ","))
        assertEquals(listOf("a", "b,,c"), split("a,b,,c", 0, 2, ","))
        assertEquals(listOf("b", "c"), split("a,b,c", 2, 0, ","))
    }

    @Test
    fun emptyMatchMovesOn() {
        // The search has to move past each empty match: matches at 0, 1 and 2 cut "ab" into four
        // pieces, the first and last empty.
        assertEquals(listOf("", "a", "b", ""), split("ab", 0, 0, ""))
    }
}
