package cn.norrovia.core;

import com.eclipsesource.json.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * SDK配置,读取assets中的ul_config.json
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    private static final String SDK_VERSION = "1.0.0";
    private static JsonObject configJsonObject = null;

    public static synchronized JsonObject getConfigJsonObject() {
        if (configJsonObject == null) {
            configJsonObject = readAssetJson("ul_config.json");
        }
        return configJsonObject;
    }

    /**
     * 读取assets下的json文件(apk的assets在类加载器的路径上)
     */
    static JsonObject readAssetJson(String name) {
        try (InputStream input = ULConfig.class.getClassLoader().getResourceAsStream("assets/" + name)) {
            return JsonObject.readFrom(new InputStreamReader(input, "UTF-8"));
        } catch (Exception e) {
            ULLog.e(TAG, "readAssetJson: " + name + " " + e);
            return new JsonObject();
        }
    }

    /**
     * 配置中的模块列表,模块名以"_"连接
     */
    public static String[] getModuleList() {
        return getConfigJsonObject().getString("module_list", "").split("_");
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
