package cn.norrovia.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULCop;
import cn.norrovia.core.ULLog;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Random;

/**
 * SDK的工具方法
 */
public class ULTool {
    private static final String TAG = "ULTool";

    /**
     * 优先取cop中的值,其次取config中的值,都没有时返回def
     */
    public static String getCopOrConfigString(String key, String def) {
        String value = ULCop.getCopString(key, null);
        return value != null ? value : GetJsonVal(ULConfig.getConfigJsonObject(), key, def);
    }

    public static boolean getCopOrConfigBoolean(String key, boolean def) {
        return Boolean.parseBoolean(getCopOrConfigString(key, String.valueOf(def)));
    }

    public static String GetJsonVal(JsonObject obj, String key, String def) {
        JsonValue value = obj == null ? null : obj.get(key);
        if (value == null || value.isNull()) {
            return def;
        }
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean def) {
        return Boolean.parseBoolean(GetJsonVal(obj, key, String.valueOf(def)));
    }

    public static int GetJsonValInt(JsonObject obj, String key, int def) {
        try {
            return Integer.parseInt(GetJsonVal(obj, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static JsonObject GetJsonValObject(JsonObject obj, String key, JsonObject def) {
        JsonValue value = obj == null ? null : obj.get(key);
        return value != null && value.isObject() ? value.asObject() : def;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ULLog.e(TAG, "getVersion: " + e);
            return "";
        }
    }

    /**
     * 将参数按regex分割后随机取出一段
     */
    public static String getRandomParamBySplit(String s, String regex) {
        String[] params = s.split(regex);
        return params[new Random().nextInt(params.length)];
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
