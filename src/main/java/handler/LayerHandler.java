/*
 * With its single default method, an implementing class that needs no setup need not declare
 * start.
 */
package handler;

/**
 * A makeup tool's handler: MakeUpActivity starts it before the tool's view is shown. A handler with nothing to
 * prepare (makeup.effect.PlaceholderHandler) keeps the empty default.
 */
public interface LayerHandler {
    default void start() {
    }
}
