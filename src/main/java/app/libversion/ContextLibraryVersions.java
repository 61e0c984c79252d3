/*
 * Builds Firebase components that contribute LibraryVersion entries into a shared set. An entry
 * holds either a fixed version or one derived from the Android Context when the component is
 * created.
 */
package app.libversion;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ContextLibraryVersions {

    public interface VersionExtractor<T> {
        String extractVersion(T t);
    }

    public static Component<?> registerLibrary(String libraryName, String version) {
        // intoSet adds this value to the set of all LibraryVersion components.
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    private static LibraryVersion buildLibraryVersion(String libraryName, VersionExtractor<Context> versionExtractor, ComponentContainer container) {
        return LibraryVersion.create(libraryName, versionExtractor.extractVersion(container.get(Context.class)));
    }

    public static Component<?> registerContextLibrary(String libraryName, VersionExtractor<Context> versionExtractor) {
        // Declaring Context as a required dependency ensures container.get(Context.class) can
        // resolve it inside the factory.
        return Component.intoSetBuilder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(container -> buildLibraryVersion(libraryName, versionExtractor, container))
                .build();
    }
}
