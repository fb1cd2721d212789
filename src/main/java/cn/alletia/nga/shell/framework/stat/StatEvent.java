package cn.alletia.nga.shell.framework.stat;

import android.text.TextUtils;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class StatEvent {

    /** 技术统计消息内容类型 */
    public static final String VALUE_TECH_STAT = "techStat";

    /** 统计内容类型字段名 */
    public static final String KEY_CONTENT_TYPE = "ct";

    /** 行为字段名 */
    public static final String KEY_ACTION = "action";

    /** 状态码字段名 */
    public static final String KEY_CODE = "code";

    /** 消息字段名 */
    public static final String KEY_MSG = "msg";

    /** 耗时字段名 */
    public static final String KEY_COST_TIME = "costTime";

    /** 下载耗时字段名 */
    public static final String KEY_DOWNLOAD_TIME = "downloadTime";

    /** 源异常字段名 */
    public static final String KEY_EXCEPTION = "exception";

    public static final String KEY_PLUGIN_VERSION = "pluginVer";

    /** 表示插件加载错误 */
    public static final int CODE_INIT_ERROR = 100;

    /** 表示插件加载成功 */
    public static final int CODE_PLUGIN_OK = 200;

    /** 表示插件加载错误 */
    public static final int CODE_PLUGIN_LOAD_ERROR = 201;

    /** 表示插件入口实例化失败 */
    public static final int CODE_PLUGIN_ENTRY_ERROR = 202;
    
    /** 表示异常 */
    public static final int CODE_UNKNOWN = 300;

    private final Collection<Map<String, String>> statMaps = new HashSet<Map<String, String>>();
    private final Map<String, String> statData = new HashMap<String, String>();
    private final StatAction type;

    public StatEvent(StatAction type) {
        this.type = type;

        statData.put(KEY_CONTENT_TYPE, VALUE_TECH_STAT);
        statData.put(KEY_ACTION, type.getAction());

        statMaps.add(statData);
    }

    public StatAction getType() {
        return type;
    }

    public void put(String key, int value) {
        statData.put(key, String.valueOf(value));
    }
    
    public void put(String key, boolean value) {
        statData.put(key, String.valueOf(value));
    }
    
    public void put(String key, long value) {
        statData.put(key, String.valueOf(value));
    }

    /**
     * 设置字符串字段
     * @param key 字段名
     * @param value 字段值
     */
    public void put(String key, String value) {
        statData.put(key, value);
    }

    /**
     * 值不为空时设置字段
     */
    public void put(String key, Object obj) {
        if (obj != null) {
            statData.put(key, String.valueOf(obj));
        }
    }

    /**
     * 设置状态和消息
     * @param code 状态码 
     * @param msgFormat 消息格式
     * @param msgFormatArgs 消息内容
     */
    public void setCodeAndMsg(int code, String msgFormat, Object... msgFormatArgs) {
        statData.put(KEY_CODE, String.valueOf(code));
        statData.put(KEY_MSG, String.format(msgFormat, msgFormatArgs));
    }

    /**
     * 设置耗时时间
     * @param costTime 耗时时间
     */
    public void setCostTime(long costTime) {
        statData.put(KEY_COST_TIME, String.valueOf(costTime));
    }
    
    public void setException(Throwable t) {
        String content = Log.getStackTraceString(t);
        
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("\n", "<br>").replace("\r", "").replace(",", "'");
        }
        
        statData.put(KEY_EXCEPTION, content);
    }
    
    public void putAll(Map<String, String> statMap) {
        if (statMap != null) {
            statData.putAll(statMap);
        }
    }
    
    public void addStatMaps(Collection<Map<String, String>> statMapList) {
        if (statMapList != null) {
            for (Map<String, String> map : statMapList) {
                map.put(KEY_CONTENT_TYPE, VALUE_TECH_STAT);
            }
            
            statMaps.addAll(statMapList);
        }
    }
    
    public Collection<Map<String, String>> getStatMaps() {
        return statMaps;
    }
}
