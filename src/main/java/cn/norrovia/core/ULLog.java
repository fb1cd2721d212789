package cn.norrovia.core;

import android.util.Log;

/**
 * SDK日志输出
 */
public class ULLog {
    private static final String TAG = "NorroVia";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
