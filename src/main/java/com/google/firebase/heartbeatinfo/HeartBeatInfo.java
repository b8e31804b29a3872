package com.google.firebase.heartbeatinfo;

import androidx.annotation.NonNull;

/**
 * HeartBeatInfo tells which heart-beats should be sent for a given tag.
 */
public interface HeartBeatInfo {

  /** Different combinations of heart beat information. */
  enum HeartBeatResult {
    NONE(0),    // Means no heart-beat should be sent
    SDK(1),     // Means only the heart-beat with given tag should be sent
    GLOBAL(2),  // Means only the global heart-beat should be sent
    COMBINED(3); // Means both global and tag heart-beats should be sent.

    /**
     * Numeric form of the result. SDK is 1 and GLOBAL is 2, so COMBINED is 3, their bitwise OR,
     * and NONE is 0.
     */
    private final int code;

    HeartBeatResult(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Provides the heart-beat result for the given tag.
   *
   * @param heartBeatTag to be used for identifying the heart-beat
   * @return which heart-beats should be sent. See {@link HeartBeatResult} for more.
   */
  @NonNull
  HeartBeatResult getHeartBeatResult(@NonNull String heartBeatTag);
}
