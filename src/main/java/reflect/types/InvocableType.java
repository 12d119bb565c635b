package reflect.types;

/**
 * Joins Invocable with k8.a_2 under the same result type R.
 */
public interface InvocableType<R> extends Invocable<R>, k8.a_2<R> {
}
