/*
 * A property usable as a T-to-V function, plus a named invocable reference of the same types.
 */
package reflect.types;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public interface TypeConstructor<T, V> extends KProperty<V>, Function1<T, V> {
   TypeConstructorRef<T, V> getSupertypeRef();

   public interface TypeConstructorRef<T, V> extends InvocableType<V>, Function1<T, V> {
   }
}
