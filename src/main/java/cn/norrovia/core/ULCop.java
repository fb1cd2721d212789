package cn.norrovia.core;

import android.content.Context;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 在线运营参数(cop),随包放在assets的ul_cop.json中
 */
public class ULCop {
    private static final String TAG = "ULCop";

    public static final String ADV_SHOW_SPLASH_LIST = "s_sdk_adv_show_splash_list";
    public static final String ADV_SHOW_INTER_LIST = "s_sdk_adv_show_inter_list";
    public static final String ADV_SHOW_VIDEO_LIST = "s_sdk_adv_show_video_list";
    public static final String ADV_SHOW_BANNER_LIST = "s_sdk_adv_show_banner_list";
    public static final String ADV_SHOW_URL_LIST = "s_sdk_adv_show_url_list";
    public static final String ADV_SHOW_EMBEDDED_LIST = "s_sdk_adv_show_embedded_list";
    public static final String SDK_MORE_GAME = "s_sdk_more_game";
    public static final String ADV_H5_URL = "s_sdk_adv_h5_url";
    public static final String UL_MORE_GAME_URL = "s_sdk_ul_more_game_url";
    public static final String PAY_PRIORITY_OPERATOR = "s_sdk_pay_priority_operator";
    public static final String PAY_PRIORITY_CHANNEL = "s_sdk_pay_priority_channel";
    public static final String EXIT_PRIORITY_CHANNEL = "s_sdk_exit_priority_channel";
    public static final String EXIT_PRIORITY_OPERATOR = "s_sdk_exit_priority_operator";
    public static final String ADV_NATIVE_RESPONSE_CACHE_TIMEOUT = "s_sdk_adv_native_response_cache_timeout";
    public static final String CLOSE_SPLASH = "s_sdk_close_splash";
    public static final String WEB_VIEW_PORTRAIT = "s_sdk_web_view_portrait";

    private static JsonObject copInfo = new JsonObject();

    public static void initCopInfo(Context context) {
        copInfo = ULConfig.readAssetJson("ul_cop.json");
        ULLog.i(TAG, "initCopInfo:" + copInfo);
    }

    public static String getCopString(String key, String def) {
        JsonValue value = copInfo.get(key);
        return value == null ? def : (value.isString() ? value.asString() : value.toString());
    }

    public static int getCopInt(String key, int def) {
        try {
            return Integer.parseInt(getCopString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getCopBoolean(String key, boolean def) {
        return Boolean.parseBoolean(getCopString(key, String.valueOf(def)));
    }

    /**
     * 取值在min..max之内时返回该值,否则返回def
     */
    public static int getCopIntRange(String key, int def, int min, int max) {
        int value = getCopInt(key, def);
        return value >= min && value <= max ? value : def;
    }

    public static String getCopJsonString() {
        return copInfo.toString();
    }
}
