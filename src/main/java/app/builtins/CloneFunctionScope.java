/*
 * Declares a member scope for a class descriptor whose declared functions are computed on request
 * as one synthesized clone function. The scope is built from a storage manager and the containing
 * class, and computeDeclaredFunctions creates a new descriptor owned by that class on each call
 * and returns it in a one-element list.
 */
package app.builtins;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class CloneFunctionScope extends GivenFunctionsMemberScope {

    /**
     * Shared name given to the synthesized function.
     */
    public static final Name CLONE_NAME = Name.identifier("clone");

    @Override
    public final List<FunctionDescriptor> computeDeclaredFunctions() {
        ClassDescriptor classModel = getContainingClass();
        SimpleFunctionDescriptorImpl cloneFunction = SimpleFunctionDescriptorImpl.create(classModel, Annotations.Companion.getEMPTY(), CLONE_NAME, CallableMemberDescriptor.Kind.DECLARATION, SourceElement.NO_SOURCE);
        // Initialized with no extension receiver, the class itself as dispatch receiver, no type
        // or value parameters, the built-in Any type as return type, open modality and protected
        // visibility.
        cloneFunction.initialize(null, getContainingClass().getThisAsReceiverParameter(), EmptyList.INSTANCE, EmptyList.INSTANCE, DescriptorUtilsKt.getBuiltIns(getContainingClass()).getAnyType(), Modality.OPEN, DescriptorVisibilities.PROTECTED);
        return CollectionsKt.listOf(cloneFunction);
    }

    public CloneFunctionScope(StorageManager storageManager, ClassDescriptor containingClass) {
        super(storageManager, containingClass);
    }
}
