package com.norrovex.adbase.callback;

/**
 * Result of a splash ad request.
 */
public interface ADSplashCallback extends ADCallback {
}
