/*
 * Decides which heart-beats to send for a tag. It asks a lazily created storage whether the tag's
 * heart-beat and the global heart-beat are due, using one shared timestamp, and folds the two
 * answers into a HeartBeatResult. The container creates this class through getComponent and
 * HeartBeatComponentFactory, which call the package constructor. That constructor wraps the
 * storage lookup in a Lazy provider, builds a one-thread executor and delegates to the test
 * constructor.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of a {@link HeartBeatInfo}
 */
public class HeartBeatInfoImpl implements HeartBeatInfo {

  /**
   * Gives every executor thread a fixed name so it can be picked out in thread listings.
   */
  private static final ThreadFactory threadFactory =
      new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
          return new Thread(runnable, "heartbeat-information-executor");
        }
      };

  private Provider<HeartBeatInfoStorage> storageProvider;
  private final Executor executor;

  /**
   * Constructs heart beat information from application context and registered heart beat
   * consumers in firebase app.
   *
   * @param applicationContext of the application.
   * @param consumers list of all heart beat consumer components
   */
  HeartBeatInfoImpl(final Context applicationContext, Set<HeartBeatConsumer> consumers) {
    // The Lazy wrapper defers HeartBeatInfoStorage.getInstance until storageProvider.get() is
    // first called, so constructing the component does not touch storage.
    this(
        new Lazy(
            new Provider<HeartBeatInfoStorage>() {
              @Override
              public HeartBeatInfoStorage get() {
                return HeartBeatInfoStorage.getInstance(applicationContext);
              }
            }),
        consumers,
        new ThreadPoolExecutor(
            0,
            1,
            30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            threadFactory)
        );
  }

  @NonNull
  public static Component<HeartBeatInfo> getComponent() {
    // Declaring Context as required and the consumers as a set dependency is what allows the
    // factory's container.get and container.setOf calls.
    return Component.builder(HeartBeatInfo.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.setOf(HeartBeatConsumer.class))
        .factory(HeartBeatComponentFactory.getInstance())
        .build();
  }

  @Override
  @NonNull
  public HeartBeatResult getHeartBeatResult(@NonNull String heartBeatTag) {
    // The time is read once and passed to both checks, so the two decisions are made for the same
    // instant.
    long currentTime = System.currentTimeMillis();
    boolean shouldSendSdkHeartBeat = storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTime);
    boolean shouldSendGlobalHeartBeat = storageProvider.get().shouldSendGlobalHeartBeat(currentTime);

    // Example: tag due and global due gives COMBINED (code 3), only global due gives GLOBAL (2),
    // only the tag due gives SDK (1), and neither due gives NONE (0).
    if (shouldSendSdkHeartBeat && shouldSendGlobalHeartBeat) {
      return HeartBeatResult.COMBINED;
    } else if (shouldSendGlobalHeartBeat) {
      return HeartBeatResult.GLOBAL;
    } else if (shouldSendSdkHeartBeat) {
      return HeartBeatResult.SDK;
    }
    return HeartBeatResult.NONE;
  }

  /**
   * Takes the provider and executor directly, so tests can substitute both the storage and the
   * executor.
   */
  @VisibleForTesting
  HeartBeatInfoImpl(Provider<HeartBeatInfoStorage> storageProvider,
      Set<HeartBeatConsumer> consumers,
      Executor executor) {
    this.storageProvider = storageProvider;
    this.executor = executor;
  }
}
