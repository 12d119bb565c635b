package metadata.reader;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Constructor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Package;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat$FieldType;

public final class ProtoAnnotations {
    /**
     * Extension field numbers are part of the serialized format. Changing one means metadata
     * already written under the old number no longer reads back into that field.
     */
    public static final GeneratedMessageLite.e_2<ProtoBuf$Class, List<ProtoBuf$Annotation>> classAnnotation;
    public static final GeneratedMessageLite.e_2<ProtoBuf$Constructor, List<ProtoBuf$Annotation>> constructorAnnotation;
    public static final GeneratedMessageLite.e_2<ProtoBuf$Function, List<ProtoBuf$Annotation>> functionAnnotation;
    public static final GeneratedMessageLite.e_2<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyAnnotation;
    public static final GeneratedMessageLite.e_2<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyGetterAnnotation;
    public static final GeneratedMessageLite.e_2<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertySetterAnnotation;
    public static final GeneratedMessageLite.e_2<ProtoBuf$Property, ProtoBuf$Annotation.Argument.Value> compileTimeValue;
    public static final GeneratedMessageLite.e_2<ProtoBuf$EnumEntry, List<ProtoBuf$Annotation>> enumEntryAnnotation;
    public static final GeneratedMessageLite.e_2<ProtoBuf$ValueParameter, List<ProtoBuf$Annotation>> parameterAnnotation;
    public static final GeneratedMessageLite.e_2<ProtoBuf$Type, List<ProtoBuf$Annotation>> typeAnnotation;
    public static final GeneratedMessageLite.e_2<ProtoBuf$TypeParameter, List<ProtoBuf$Annotation>> typeParameterAnnotation;
    /**
     * Package's 151 is an INT32. It does not clash with Property's 151, because protobuf numbers
     * only have to be unique within the one message they extend.
     */
    public static final GeneratedMessageLite.e_2<ProtoBuf$Package, Integer> packageAnnotation = GeneratedMessageLite.g(ProtoBuf$Package.a,
            0, null, null, 151, WireFormat$FieldType.INT32, Integer.class);

    static {
        // 150 is reused for the annotation list on every message type. Protobuf allows this
        // because each extension is scoped to the message it extends.
        ProtoBuf$Class defaultInstance = ProtoBuf$Class.a;
        ProtoBuf$Annotation defaultInstance2 = ProtoBuf$Annotation.a;
        WireFormat$FieldType fieldType = WireFormat$FieldType.MESSAGE;
        classAnnotation = GeneratedMessageLite.f(defaultInstance, defaultInstance2, null, 150, fieldType, false, ProtoBuf$Annotation.class);
        constructorAnnotation = GeneratedMessageLite.f(ProtoBuf$Constructor.a, defaultInstance2, null, 150, fieldType, false, ProtoBuf$Annotation.class);
        functionAnnotation = GeneratedMessageLite.f(ProtoBuf$Function.a, defaultInstance2, null, 150, fieldType, false, ProtoBuf$Annotation.class);
        ProtoBuf$Property instance = ProtoBuf$Property.a;
        // Property carries four extensions, so it needs four distinct numbers: 150 for its own
        // annotations, 152 for the getter, 153 for the setter and 151 for the compile-time value.
        // Adding another Property extension must avoid all four.
        propertyAnnotation = GeneratedMessageLite.f(instance, defaultInstance2, null, 150, fieldType, false, ProtoBuf$Annotation.class);
        propertyGetterAnnotation = GeneratedMessageLite.f(instance, defaultInstance2, null, 152, fieldType, false, ProtoBuf$Annotation.class);
        propertySetterAnnotation = GeneratedMessageLite.f(instance, defaultInstance2, null, 153, fieldType, false, ProtoBuf$Annotation.class);
        ProtoBuf$Annotation.Argument.Value instance3 = ProtoBuf$Annotation.Argument.Value.a;
        // Unlike the others, this holds a single Value message rather than a list of annotations.
        // It is built with g, like packageAnnotation, not with f.
        compileTimeValue = GeneratedMessageLite.g(instance, instance3, instance3, null, 151, fieldType, ProtoBuf$Annotation.Argument.Value.class);
        enumEntryAnnotation = GeneratedMessageLite.f(ProtoBuf$EnumEntry.a, defaultInstance2, null, 150, fieldType, false, ProtoBuf$Annotation.class);
        parameterAnnotation = GeneratedMessageLite.f(ProtoBuf$ValueParameter.a, defaultInstance2, null, 150, fieldType, false, ProtoBuf$Annotation.class);
        typeAnnotation = GeneratedMessageLite.f(ProtoBuf$Type.a, defaultInstance2, null, 150, fieldType, false, ProtoBuf$Annotation.class);
        typeParameterAnnotation = GeneratedMessageLite.f(ProtoBuf$TypeParameter.a, defaultInstance2, null, 150, fieldType, false, ProtoBuf$Annotation.class);
    }
}
