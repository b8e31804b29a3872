/*
 * Decides whether a heart-beat is due and keeps each one's last sending time in one private
 * preferences file. Callers get the single instance through getInstance and pass a time in
 * milliseconds. Both public checks share one check-and-store step under the instance lock, so two
 * threads never both see the same heart-beat as due.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Remembers in SharedPreferences when each heart-beat was last sent: the SDK heart-beat under its
 * tag, the global heart-beat under its own key. Each one is due again a day after it was last sent,
 * so it goes out at most once a day.
 */
class HeartBeatInfoStorage {

  static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";

  /** Key under which the time of the last global heart-beat is kept. */
  static final String GLOBAL = "fire-global";

  private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

  /**
   * Created by the first getInstance call; the context passed on later calls is ignored.
   */
  private static HeartBeatInfoStorage instance;

  private final SharedPreferences sharedPreferences;

  private HeartBeatInfoStorage(Context applicationContext) {
    sharedPreferences =
        applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  /** One storage per process, so the read-and-update of a heart-beat time is never interleaved. */
  static synchronized HeartBeatInfoStorage getInstance(Context applicationContext) {
    if (instance == null) {
      instance = new HeartBeatInfoStorage(applicationContext);
    }
    return instance;
  }

  /**
   * Tells whether the heart-beat with the given tag is due at the given time. When it is, the time
   * is stored as its last sending, so the next day starts from it.
   */
  synchronized boolean shouldSendSdkHeartBeat(String heartBeatTag, long millis) {
    return checkAndUpdate(heartBeatTag, millis);
  }

  /** Same as {@link #shouldSendSdkHeartBeat} for the global heart-beat. */
  synchronized boolean shouldSendGlobalHeartBeat(long millis) {
    return checkAndUpdate(GLOBAL, millis);
  }

  private boolean checkAndUpdate(String key, long millis) {
    // A missing key is always due. With 1000 stored, a call at 86_400_999 is one millisecond short
    // of a day, so it returns false and stores nothing, while a call at 86_401_000 returns true. A
    // time earlier than the stored one gives a negative gap and also counts as not due.
    if (sharedPreferences.contains(key) && millis - sharedPreferences.getLong(key, 0) < ONE_DAY_MILLIS) {
      return false;
    }
    // apply writes to disk in the background but updates the in-memory values at once, so the next
    // check already sees this time.
    sharedPreferences.edit().putLong(key, millis).apply();
    return true;
  }
}
