package handler;

/**
 * A makeup tool's handler: MakeUpActivity starts it before the tool's view is shown.
 */
public interface LayerHandler {
    void start();
}
