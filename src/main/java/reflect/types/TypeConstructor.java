package reflect.types;

import s8.l_2;

import reflect.types.h_2;

public interface TypeConstructor<T, V> extends h_2<V>, l_2<T, V> {
   TypeConstructorRef<T, V> getSupertypeRef();

   /**
    * The nested ref type shares T and V with its enclosing type.
    */
   public interface TypeConstructorRef<T, V> extends InvocableType, l_2<T, V> {
   }
}
