package cn.alletia.nga.shell.log;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {
    private static final String TAG = "NgaShell";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logThrowable(Throwable t) {
        Log.e(TAG, Log.getStackTraceString(t));
    }
}
