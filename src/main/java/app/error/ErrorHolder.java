/*
 * Base type whose subclasses supply a Throwable, read from outside through ErrorAccess.
 */
package app.error;

public abstract class ErrorHolder {
    protected ErrorHolder() {
    }

    protected abstract Throwable getError();
}
