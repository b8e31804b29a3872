/*
 * Contract for whatever produces the combined user-agent string.
 */
package com.google.firebase.platforminfo;

/**
 * Gives the user-agent that names every registered library and its version.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
