/*
 * Tests that FlagSetter raises the shared BooleanRef for the RepeatableContainer meta-annotation
 * and not for Repeatable, and returns no nested visitor for either.
 */
package probe

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.name.ClassId
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FlagSetterTest {
    @Test
    fun onlyTheContainerMetaAnnotationRaisesTheFlag() {
        val flag = Ref.BooleanRef()
        val setter = FlagSetter(flag)
        assertNull(setter.visitAnnotation(ClassId.fromString("java/lang/annotation/Repeatable"), SourceElement.NO_SOURCE))
        assertFalse(flag.element)
        assertNull(setter.visitAnnotation(ClassId.fromString("kotlin/jvm/internal/RepeatableContainer"), SourceElement.NO_SOURCE))
        // The flag is checked only after visitEnd, so raising it in either call passes.
        setter.visitEnd()
        assertTrue(flag.element)
    }
}
