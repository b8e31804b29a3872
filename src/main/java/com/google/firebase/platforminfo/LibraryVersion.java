/*
 * Immutable value that pairs a library name with a version; it is made through create and compared
 * by both strings.
 */
package com.google.firebase.platforminfo;

/**
 * A library name with its version, as it appears in the user-agent: "name/version". Two entries
 * with the same name and version are equal, so a set holds each pair once.
 */
public final class LibraryVersion {

    private final String libraryName;
    private final String version;

    private LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion other = (LibraryVersion) o;
        // Both fields must match: a/1 equals a/1 but not a/2 or b/1.
        return libraryName.equals(other.libraryName) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal entries always get the same hash
        // code.
        return 31 * libraryName.hashCode() + version.hashCode();
    }
}
