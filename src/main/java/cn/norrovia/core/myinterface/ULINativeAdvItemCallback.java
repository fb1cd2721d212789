/*
 * Reports success or failure of a native ad item, passing the JSON config, the item object and the
 * ad id.
 */
package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonObject;

public interface ULINativeAdvItemCallback {
    /**
     * 成功的显示返回.
     */
    void onGetItemSuccessed(JsonObject itemConfig,Object item,String advId);

    /**
     * 当信息流广告没有得到...
     */
    void onGetItemFailed(JsonObject itemConfig,Object item,String advId);
}
