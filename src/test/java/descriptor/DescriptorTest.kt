/*
 * Checks equality, hashing and text of Descriptor's field and method kinds.
 */
package descriptor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class DescriptorTest {
    @Test
    fun equalityAndText() {
        val field = Descriptor.FieldDescriptor("count", "I")
        assertEquals(Descriptor.FieldDescriptor("count", "I"), field)
        assertEquals(Descriptor.FieldDescriptor("count", "I").hashCode(), field.hashCode())
        // Same name and text, but a different kind, so they are not equal.
        assertNotEquals(Descriptor.MethodDescriptor("count", "I"), field)
        // The field text joins name and type with no separator, unlike the method's "name:desc".
        assertEquals("countI", field.toString())
        assertEquals("run:()V", Descriptor.MethodDescriptor("run", "()V").toString())
    }
}
