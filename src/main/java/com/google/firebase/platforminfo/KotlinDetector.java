/*
 * Returns the Kotlin standard library's version string when that library is on the classpath, and
 * null when it is not.
 */
package com.google.firebase.platforminfo;

import androidx.annotation.Nullable;

public final class KotlinDetector {

  @Nullable
  public static String getVersion() {
    try {
      // If KotlinVersion is absent at runtime, touching it throws NoClassDefFoundError, which is
      // caught below.
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
