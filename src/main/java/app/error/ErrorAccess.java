package app.error;

/**
 * Gives access to the protected error of an {@link ErrorHolder}.
 */
public final class ErrorAccess {
    /**
     * Static bridge so code outside subclasses can read the protected error.
     */
    public static Throwable getError(ErrorHolder holder) {
        return holder.getError();
    }
}
