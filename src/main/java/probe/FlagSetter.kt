package probe

import kotlin.reflect.jvm.internal.impl.name.ClassId

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

import kotlin.jvm.internal.Ref

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

// The container meta-annotation (kotlin-reflect 1.5.31 has no constant for it).
private val REPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION = ClassId.fromString("kotlin/jvm/internal/RepeatableContainer")

// Raises the flag when a visited annotation equals REPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION.
class FlagSetter(private val flag: Ref.BooleanRef) : KotlinJvmBinaryClass.AnnotationVisitor {
    override fun visitEnd() {}

    /**
     * Always returns null; the shared flag is the only effect.
     */
    override fun visitAnnotation(target: ClassId, state: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        if (target == REPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION) {
            flag.element = true
        }
        return null
    }
}
