/*
 * Creates components that add a LibraryVersion to the container's LibraryVersion set. The version
 * is either a fixed string or one derived from the Context when the component is instantiated.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {

    public static Component<?> create(String libraryName, String libraryVersion) {
        return Component.intoSet(LibraryVersion.create(libraryName, libraryVersion), LibraryVersion.class);
    }

    /**
     * The extractor runs inside LibraryVersionFactory.create when the component is instantiated,
     * which is why Context must be declared as a required dependency here.
     */
    public static Component<?> createWithContext(String libraryName, ContextExtractor<Context> extractor) {
        return Component.intoSetBuilder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(LibraryVersionFactory.create(libraryName, extractor))
                .build();
    }

    public interface ContextExtractor<T> {
        String extract(T context);
    }


}
