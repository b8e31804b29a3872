/*
 * Component factory for a fixed library name. Each time create is called, it gets the version
 * string by passing the container's Context to a caller-supplied extractor, and wraps the name and
 * version in a LibraryVersion.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class LibraryVersionFactory implements ComponentFactory {

    private final String libraryName;
    /**
     * Raw type, so extract takes Object here. The Context passed in create must suit the type the
     * extractor was written for.
     */
    private final LibraryVersionComponent.ContextExtractor extractor;

    private LibraryVersionFactory(String libraryName, LibraryVersionComponent.ContextExtractor extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    public static ComponentFactory create(String libraryName, LibraryVersionComponent.ContextExtractor extractor) {
        return new LibraryVersionFactory(libraryName, extractor);
    }

    @Override
    public Object create(ComponentContainer container) {
        // container.get(Context.class) only succeeds because createWithContext declares Context as
        // a required dependency.
        return LibraryVersion.create(libraryName, extractor.extract(container.get(Context.class)));
    }
}
