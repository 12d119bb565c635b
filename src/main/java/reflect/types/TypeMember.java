package reflect.types;

import reflect.types.h_2;

/**
 * Adds h_2 to TypeConstructor and declares no members of its own.
 */
public interface TypeMember<T, V> extends TypeConstructor<T, V>, h_2 {
}
