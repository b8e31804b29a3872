/*
 * Builds a user-agent string of space-separated name/version pairs. Versions from the container
 * set are formatted once, at construction, into a fixed base. Versions in the global registrar are
 * formatted on each getUserAgent call and appended, so versions registered after construction
 * still appear.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisherImpl implements UserAgentPublisher {
    private final GlobalLibraryVersionRegistrar globalProvider;
    private final String baseUserAgent;

    UserAgentPublisherImpl(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar globalProvider) {
        this.baseUserAgent = formatLibraries(set);
        this.globalProvider = globalProvider;
    }

    public static Component<UserAgentPublisher> getComponent() {
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryVersion.class))
                .factory(UserAgentComponentFactory.getInstance())
                .build();
    }

    /**
     * Example: entries a at 1.0 and b at 2.0 give "a/1.0 b/2.0", in the set's iteration order. An
     * empty set gives an empty string.
     */
    private static String formatLibraries(Set<LibraryVersion> libs) {
        StringBuilder sb = new StringBuilder();

        for (Iterator<LibraryVersion> it = libs.iterator(); it.hasNext(); ) {
            LibraryVersion library = it.next();
            sb.append(library.getLibraryName()).append('/').append(library.getVersion());
            // Checking hasNext after appending puts a space only between entries, never after the
            // last one.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // With no registered versions the base is returned as-is. Otherwise a single space joins
        // the base and the registrar's formatted entries.
        if (globalProvider.getRegisteredVersions().isEmpty()) {
            return baseUserAgent;
        } else {
            return baseUserAgent + ' ' + formatLibraries(globalProvider.getRegisteredVersions());
        }
    }

}
