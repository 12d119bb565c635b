package app.builtins;

import annotations.AnnotationSet;

import collections.CollectionUtil;

import members.FunctionMember;

import model.AccessLevel;
import model.ClassModel;
import model.SourceModel;

import names.Identifier;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope;

import storage.ValueStore;

public final class CloneFunctionScope extends GivenFunctionsMemberScope {

    public static final CloneFunctionScope COMPANION = null;

    public static final Identifier CLONE_NAME = Identifier.of("clone");

    @Override
    public final List<kotlin.reflect.jvm.internal.impl.descriptors.c_2> h() {
        ClassModel classModel = this.b;
        int i = AnnotationSet.MARKER;
        FunctionMember cloneFunction = FunctionMember.create(classModel, AnnotationSet.Defaults.EMPTY, CLONE_NAME, CallableMemberDescriptor.Kind.DECLARATION, SourceModel.NONE);
        // No extension receiver, dispatch receiver is the class itself, and there are no type or
        // value parameters. OPEN lets subclasses override it.
        cloneFunction.initialize(null, this.b.thisReceiver(), EmptyList.a, EmptyList.a, DescriptorUtilsKt.e(this.b).f(), Modality.OPEN, AccessLevel.STANDARD);
        // The scope always exposes exactly one function, named clone.
        return CollectionUtil.listOf(cloneFunction);
    }

    public CloneFunctionScope(ValueStore storageManager, ClassModel containingClass) {
        super(storageManager, containingClass);
    }
}
