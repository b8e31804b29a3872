/*
 * Builds the heart-beat info component. One shared factory takes the Context and the set of
 * heart-beat consumers from the container and passes both to HeartBeatInfoImpl.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class HeartBeatComponentFactory implements ComponentFactory {

  /**
   * The factory keeps no state, so getInstance hands the same object to every registration.
   */
  private static final HeartBeatComponentFactory instance = new HeartBeatComponentFactory();

  private HeartBeatComponentFactory() {}

  public static ComponentFactory getInstance() {
    return instance;
  }

  @Override
  public Object create(ComponentContainer container) {
    return new HeartBeatInfoImpl(
        container.get(Context.class), container.setOf(HeartBeatConsumer.class));
  }
}
