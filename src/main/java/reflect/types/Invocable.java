/*
 * Names a callable that takes any arguments and returns R.
 */
package reflect.types;

public interface Invocable<R> {
   String getName();

   R invoke(Object... args);
}
