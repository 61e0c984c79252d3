/*
 * One-method callback whose accept may throw any exception back to the caller.
 */
package callback;

/**
 * Receives a parsed result.
 */
public interface ResultConsumer<T> {
    void accept(T t) throws Exception;
}
