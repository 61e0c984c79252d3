/*
 * Produces one string describing library versions. The part built from the Firebase set of
 * LibraryVersion is computed once at construction, while the registry's versions are read and
 * appended on each describe call.
 */
package app.libversion;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent implements VersionDescriber {

    private final String description;
    private final VersionRegistry registry;

    private static VersionDescriber createDescriber(ComponentContainer container) {
        return new LibraryVersionComponent(container.setOf(LibraryVersion.class), VersionRegistry.getInstance());
    }

    LibraryVersionComponent(Set<LibraryVersion> set, VersionRegistry registry) {
        // The set is read once, so entries added to it later are not reflected.
        this.description = describeLibraries(set);
        this.registry = registry;
    }

    public static Component<VersionDescriber> getComponent() {
        return Component
                .builder(VersionDescriber.class).add(Dependency.setOf(LibraryVersion.class))
                .factory(LibraryVersionComponent::createDescriber)
                .build();
    }

    /**
     * Joins entries as name/version separated by single spaces, in the set's iteration order. For
     * example, {a 1, b 2} gives "a/1 b/2", and an empty set gives "".
     */
    private static String describeLibraries(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String describe() {
        // An empty registry returns the stored description unchanged. Otherwise its entries are
        // appended after one space, so an empty stored description yields a string that starts
        // with a space.
        if (this.registry.getVersions().isEmpty()) {
            return this.description;
        }
        return this.description + " " + describeLibraries(this.registry.getVersions());
    }
}
