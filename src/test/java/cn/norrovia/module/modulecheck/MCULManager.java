package cn.norrovia.module.modulecheck;

/** A test's module-check module: records the keys it gets. */
public class MCULManager {
    public static String lastKey = null;

    public static void onBackPressed(String keyCode) {
        lastKey = keyCode;
    }
}
