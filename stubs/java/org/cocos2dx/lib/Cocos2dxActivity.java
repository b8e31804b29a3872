// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (the activity that hosts
// the game view). Only the members the app calls are here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds its content from {@link #onCreateView()}: the game view inside a FrameLayout. Work given
 * to {@link #runOnGLThread(Runnable)} runs in order on one background thread that stands in for
 * the engine's GL thread.
 */
public class Cocos2dxActivity extends Activity {

    private static Context sContext;

    /**
     * One thread for every activity, as the engine has one GL thread per process.
     */
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(onCreateView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);
    }

    /**
     * The game view; subclasses return their own configured one.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    public void runOnGLThread(Runnable runnable) {
        // The work runs on the shared executor thread with no GL context, where the engine queues
        // it on its game view's GL thread through queueEvent.
        GL_THREAD.execute(runnable);
    }

    /**
     * Blocks until every piece of work queued on the GL thread so far has run (for tests and the
     * start command, which read what the game received).
     */
    public static void waitForGLThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        GL_THREAD.execute(done::countDown);
        done.await();
    }
}
