// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxGLSurfaceView (the game view).
// Only the members the app uses are here; no renderer is attached, so nothing is drawn.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    /**
     * Whether the game takes two-pointer (double) touch events; the game sets it through
     * AppNative.supportPointerEvent.
     */
    public static boolean isDouble = false;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
