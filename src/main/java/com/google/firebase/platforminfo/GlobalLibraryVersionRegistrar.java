/*
 * Collects library name and version pairs for the whole process: callers add pairs through
 * registerVersion on the shared instance, and readers in the same package take a snapshot. Adds
 * and snapshots lock the same set, so a snapshot never sees a half-finished add.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide registry of library versions that are not declared as components, such as those of
 * wrapper SDKs. UserAgentPublisherImpl appends them to every user-agent it builds.
 */
public class GlobalLibraryVersionRegistrar {

    private static GlobalLibraryVersionRegistrar instance;

    /**
     * Because LibraryVersion compares by value, registering the same name and version twice keeps
     * one entry, while a/1 and a/2 stay as two entries.
     */
    private final Set<LibraryVersion> versions = new HashSet<>();

    GlobalLibraryVersionRegistrar() {
    }

    public static synchronized GlobalLibraryVersionRegistrar getInstance() {
        if (instance == null) {
            instance = new GlobalLibraryVersionRegistrar();
        }
        return instance;
    }

    public void registerVersion(String libraryName, String version) {
        synchronized (versions) {
            versions.add(LibraryVersion.create(libraryName, version));
        }
    }

    /**
     * A copy taken at the time of the call, so later registrations do not change a set already
     * handed out.
     */
    Set<LibraryVersion> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
