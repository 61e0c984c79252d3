/*
 * Keeps one shared set and hands out copies taken under its lock.
 */
package app.libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of library versions registered outside the component container.
 */
public final class VersionRegistry {
    private static final VersionRegistry INSTANCE = new VersionRegistry();

    private final Set<LibraryVersion> versions = new HashSet<>();

    public static VersionRegistry getInstance() {
        return INSTANCE;
    }

    public Set<LibraryVersion> getVersions() {
        synchronized (versions) {
            // The copy is made while holding the set's lock and wrapped read-only, so callers
            // cannot change the registry through it.
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
