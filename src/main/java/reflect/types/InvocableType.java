package reflect.types;

/**
 * Joins Invocable with kotlin.Function under the same result type R.
 */
public interface InvocableType<R> extends Invocable<R>, kotlin.Function<R> {
}
