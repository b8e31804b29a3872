/*
 * Shared stateless factory that builds the user-agent publisher from the container's
 * LibraryVersion set and the process-wide GlobalLibraryVersionRegistrar.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class UserAgentComponentFactory implements ComponentFactory {
  private static final UserAgentComponentFactory instance = new UserAgentComponentFactory();

  private UserAgentComponentFactory() {}

  public static ComponentFactory getInstance() {
    return instance;
  }

  @Override
  public Object create(ComponentContainer container) {
    // The set is formatted once in the constructor, while the registrar is kept and read again on
    // every getUserAgent call.
    return new UserAgentPublisherImpl(
        container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
  }
}
