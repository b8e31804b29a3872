package com.google.firebase.heartbeatinfo;

/**
 * Marks a component that consumes heart-beats. HeartBeatInfoImpl receives the set of all
 * registered consumers from the component container.
 */
public interface HeartBeatConsumer {}
