/*
 * Writes error messages to the Android log under one tag, prefixed with the thread, file, line and
 * method of the code that called it. A single instance is created lazily on the first call and
 * only supplies that caller lookup. The static flags turn all output off or limit it to levels
 * above DEBUG.
 */
package ixdato.dook.camera.util;

import android.util.Log;

public class Logger {
    private static Logger instance;
    private static String TAG = "effect_battery";
    public static boolean debugEnabled = true;
    public static boolean enabled = true;

    private String prefix;

    private Logger(String prefix) {
        this.prefix = prefix;
    }

    private String getCallerInfo() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements == null) return null;
        // Frames are walked from the top; native frames, Thread's own frames and Logger's frames
        // are skipped, so the first remaining one is the caller of error.
        for (StackTraceElement stack : elements) {
            if (!stack.isNativeMethod()
                    && !stack.getClassName().equals(Thread.class.getName())
                    && !stack.getClassName().equals(getClass().getName())) {
                return prefix + "[ " + Thread.currentThread().getName()
                        + ": " + stack.getFileName() + ":" + stack.getLineNumber()
                        + " " + stack.getMethodName() + " ]";
            }
        }
        return null;
    }

    public static void error(Object object) {
        log(Log.ERROR, object);
    }

    private static void log(int severity, Object object) {
        if (!enabled) {
            return;
        }
        if (instance == null) {
            instance = new Logger("@tao@");
        }
        String callerInfo = instance.getCallerInfo();
        if (callerInfo != null) object = callerInfo + " - " + object;
        // Levels above DEBUG, such as ERROR, pass even when debugEnabled is false.
        if (debugEnabled || severity > Log.DEBUG) {
            switch (severity) {
                case Log.VERBOSE:
                    Log.v(TAG, object.toString());
                    break;
                case Log.DEBUG:
                    Log.d(TAG, object.toString());
                    break;
                case Log.INFO:
                    Log.i(TAG, object.toString());
                    break;
                case Log.WARN:
                    Log.w(TAG, object.toString());
                    break;
                case Log.ERROR:
                    Log.e(TAG, object.toString());
                    break;
            }
        }
    }
}
