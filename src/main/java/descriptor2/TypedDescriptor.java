package descriptor2;

import descriptor2.b_2;
import descriptor2.g_2;

/**
 * Fixes the second type argument of b_2 to g_2 and declares nothing.
 */
public interface TypedDescriptor<T> extends b_2<T, g_2> {
}
