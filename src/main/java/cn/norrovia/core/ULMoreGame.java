/*
 * Opens the configured more-games page in a web view, with the channel_name config value appended
 * as a channelName query parameter.
 */
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

public class ULMoreGame {
    private static final String TAG = "ULMoreGame";

    public static void showMoreGame() {
        JsonObject jsondata = new JsonObject();
        String url = ULCop.getCopString(ULCop.UL_MORE_GAME_URL, "");

        String channelName =  ULTool.GetJsonVal(ULConfig.getConfigJsonObject(),"channel_name","");

        if (hasQuery(url)) {
            jsondata.set("url", url+"&channelName="+channelName);
        } else {
            jsondata.set("url", url+"?channelName="+channelName);
        }
        ULWebView.ulWebView(jsondata);
    }

    private static boolean hasQuery(String url) {
        // A URL with no '?' or only a trailing one, such as "page?", splits into one part and gets
        // "?channelName=" appended.
        String[] urlParts = url.split("[?]");
        return urlParts.length > 1;
    }
}
