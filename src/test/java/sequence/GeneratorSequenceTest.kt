/*
 * Tests GeneratorSequence, which starts from a seed and is then fed by a function until that
 * function returns null.
 */
package sequence

import org.junit.Assert.assertEquals
import org.junit.Test

class GeneratorSequenceTest {
    @Test
    fun generatesUntilNullAndStopsCalling() {
        var calls = 0
        val seq = GeneratorSequence({ 1 }) { calls++; if (it < 4) it + 1 else null }
        assertEquals(listOf(1, 2, 3, 4), seq.toList())
        // The function is called for 1, 2, 3 and 4; its null at 4 ends the sequence, and there is
        // no fifth call.
        assertEquals(4, calls)
        assertEquals(emptyList<Int>(), GeneratorSequence<Int>({ null }) { it + 1 }.toList())
    }
}
