// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge, and for the
// JS game's side of the bridge (jsb.reflection.callStaticMethod). There is no JS engine: every
// evaluated string is kept in order and logged, so tests and the start command can read what the
// game received.
package org.cocos2dx.lib;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJsBridge";

    /**
     * The class the game calls, as its jsb.reflection.callStaticMethod calls name it.
     */
    private static final String NATIVE_CLASS = "com.norrovex.colorgo.AppNative";

    private static final List<String> EVALUATED = new ArrayList<>();

    public static void evalString(String js) {
        synchronized (EVALUATED) {
            // Nothing is evaluated and nothing is returned: the string is only kept and logged, on
            // whatever thread calls this method, where the engine's native evalString runs it in
            // the JS engine.
            EVALUATED.add(js);
        }
        Log.i(TAG, "evalString: " + js);
    }

    /**
     * Returns the strings evaluated so far, oldest first, and forgets them.
     */
    public static List<String> takeEvaluated() {
        synchronized (EVALUATED) {
            List<String> taken = new ArrayList<>(EVALUATED);
            EVALUATED.clear();
            return taken;
        }
    }

    public static void clearEvaluated() {
        synchronized (EVALUATED) {
            EVALUATED.clear();
        }
    }

    /**
     * The game's call of a public static method of AppNative by name, as
     * jsb.reflection.callStaticMethod does it: the method taking one String gets the argument, a
     * method taking none is called without it. Runs on the calling thread and returns what the
     * method returns (null for void).
     */
    public static Object callStaticMethod(String methodName, String argument) throws ReflectiveOperationException {
        Class<?> nativeClass = Class.forName(NATIVE_CLASS);
        Method method = findStaticMethod(nativeClass, methodName);
        Log.i(TAG, "callStaticMethod: " + methodName + "(" + argument + ")");
        try {
            return method.getParameterCount() == 1 ? method.invoke(null, argument) : method.invoke(null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw e;
        }
    }

    private static Method findStaticMethod(Class<?> nativeClass, String methodName) throws NoSuchMethodException {
        Method noArgument = null;
        for (Method method : nativeClass.getMethods()) {
            if (!method.getName().equals(methodName) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // The method is chosen by name, with the one-String overload preferred, where the
            // game's jsb.reflection.callStaticMethod names a JNI signature and gets exactly that
            // overload.
            if (types.length == 1 && types[0] == String.class) {
                return method;
            }
            if (types.length == 0) {
                noArgument = method;
            }
        }
        if (noArgument == null) {
            throw new NoSuchMethodException(NATIVE_CLASS + "." + methodName + "(String) or " + methodName + "()");
        }
        return noArgument;
    }
}
