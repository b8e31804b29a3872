package com.norrovex.colorgo.util.timber;

/**
 * The app's logging entry point; hands each message to the served Timber, whose trees App plants.
 */
public final class Timber {

    private Timber() {
    }

    public static void d(String message) {
        timber.log.Timber.d(message);
    }

    public static void d(Throwable t) {
        timber.log.Timber.d(t);
    }
}
