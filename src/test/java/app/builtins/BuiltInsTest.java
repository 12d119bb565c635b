/*
 * JUnit test of the clone scope built for the fallback Any class. It asks the scope for functions
 * named CLONE_NAME and checks there is exactly one: open, protected, returning the Any type and
 * taking no parameters.
 */
package app.builtins;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;
import org.junit.Test;

public class BuiltInsTest {

    @Test
    public void cloneScopeOfAnyHasOneProtectedOpenClone() {
        CloneFunctionScope scope = new CloneFunctionScope(new LockBasedStorageManager("test"), FallbackBuiltIns.INSTANCE.getAny());
        // getContributedFunctions returns a plain collection. Putting it into a list lets the
        // single element be read with get(0).
        List<SimpleFunctionDescriptor> functions = new ArrayList<>(scope.getContributedFunctions(CloneFunctionScope.CLONE_NAME, NoLookupLocation.FROM_TEST));
        assertEquals(1, functions.size());
        SimpleFunctionDescriptor clone = functions.get(0);
        assertEquals(Modality.OPEN, clone.getModality());
        assertEquals(DescriptorVisibilities.PROTECTED, clone.getVisibility());
        assertEquals(FallbackBuiltIns.INSTANCE.getAnyType(), clone.getReturnType());
        assertEquals(0, clone.getValueParameters().size());
    }
}
