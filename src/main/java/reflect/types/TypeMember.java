package reflect.types;

import kotlin.reflect.KMutableProperty;

/**
 * Adds KMutableProperty to TypeConstructor and declares no members of its own.
 */
public interface TypeMember<T, V> extends TypeConstructor<T, V>, KMutableProperty<V> {
}
