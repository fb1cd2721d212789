/*
 * A single native feed ad that is configured by a JSON object when loaded.
 */
package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonObject;

public interface ULINativeAdvItem {
    /**
     * 加载信息流广告
     *  @param itemConfig         展示信息流广告的相关配制.
     */
    public void load(JsonObject itemConfig);
}
