/*
 * Declares protobuf-lite extensions that attach extra data to Kotlin metadata messages: lists of
 * annotations on classes, constructors, functions, properties and their accessors, enum entries,
 * parameters, types and type parameters, plus a compile-time constant value on properties and an
 * integer on packages. Each field is a GeneratedExtension that names the message it extends, the
 * field number and the wire type; the static block builds all but packageAnnotation, which is
 * built at its declaration. Extension numbers only need to be distinct within one containing
 * message, so 150 is reused across message types.
 */
package metadata.reader;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public final class ProtoAnnotations {
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>> classAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>> constructorAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>> functionAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> propertyAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> propertyGetterAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> propertySetterAnnotation;
    /**
     * Assigned in the static block below; as a singular extension, its value when absent is the
     * Value default instance.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value> compileTimeValue;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.EnumEntry, List<ProtoBuf.Annotation>> enumEntryAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>> parameterAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>> typeAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>> typeParameterAnnotation;
    /**
     * A singular INT32 extension at field 151 of Package whose default is 0 and which has no
     * message or enum type.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Package, Integer> packageAnnotation = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.Package.getDefaultInstance(),
            0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);

    static {
        ProtoBuf.Class defaultInstance = ProtoBuf.Class.getDefaultInstance();
        ProtoBuf.Annotation annotationDefault = ProtoBuf.Annotation.getDefaultInstance();
        // Defaults and the wire type are pulled into locals once and shared by the extensions
        // built below.
        WireFormat.FieldType fieldType = WireFormat.FieldType.MESSAGE;
        // Repeated MESSAGE extension at field 150 on Class, not packed, each element parsed as a
        // ProtoBuf.Annotation; no enum map is needed for message values.
        classAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(defaultInstance, annotationDefault, null, 150, fieldType, false, ProtoBuf.Annotation.class);
        constructorAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Constructor.getDefaultInstance(), annotationDefault, null, 150, fieldType, false, ProtoBuf.Annotation.class);
        functionAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Function.getDefaultInstance(), annotationDefault, null, 150, fieldType, false, ProtoBuf.Annotation.class);
        // Property carries four extensions with distinct numbers: annotations 150, compile-time
        // value 151, getter annotations 152, setter annotations 153.
        ProtoBuf.Property instance = ProtoBuf.Property.getDefaultInstance();
        propertyAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(instance, annotationDefault, null, 150, fieldType, false, ProtoBuf.Annotation.class);
        propertyGetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(instance, annotationDefault, null, 152, fieldType, false, ProtoBuf.Annotation.class);
        propertySetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(instance, annotationDefault, null, 153, fieldType, false, ProtoBuf.Annotation.class);
        ProtoBuf.Annotation.Argument.Value valueDefault = ProtoBuf.Annotation.Argument.Value.getDefaultInstance();
        // Unlike the others, this holds a single Value message rather than a list of annotations.
        // It is built with newSingularGeneratedExtension, like packageAnnotation.
        compileTimeValue = GeneratedMessageLite.newSingularGeneratedExtension(instance, valueDefault, valueDefault, null, 151, fieldType, ProtoBuf.Annotation.Argument.Value.class);
        enumEntryAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.EnumEntry.getDefaultInstance(), annotationDefault, null, 150, fieldType, false, ProtoBuf.Annotation.class);
        parameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.ValueParameter.getDefaultInstance(), annotationDefault, null, 150, fieldType, false, ProtoBuf.Annotation.class);
        typeAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Type.getDefaultInstance(), annotationDefault, null, 150, fieldType, false, ProtoBuf.Annotation.class);
        // Types and type parameters reuse field 150 on their own messages, so they do not collide
        // with the Class extension.
        typeParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.TypeParameter.getDefaultInstance(), annotationDefault, null, 150, fieldType, false, ProtoBuf.Annotation.class);
    }
}
