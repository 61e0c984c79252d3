/*
 * A deferred action with no arguments and no result.
 */
package permission;

/**
 * An action held until a permission is granted.
 */
public interface PermissionAction {
    void run();
}
