/*
 * Factory that returns an ad item for an activity, an ad id and a callback.
 */
package cn.norrovia.core.myinterface;

import android.app.Activity;

public interface ULINativeAdvItemProvider {
    /**
     * 由渠道商来实现获取信息流广告的插件.
     */
    ULINativeAdvItem getItem(Activity owner, String advId, ULINativeAdvItemCallback callback);
}
