package cn.norrovia.core;

import cn.norrovia.core.myinterface.ULIAdv;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告模块的基类
 */
public abstract class ULModuleBaseAdv extends ULModuleBase implements ULIAdv {
    private static final String TAG = "ULModuleBaseAdv";

    public enum advType {
        typeSplash, typeInterstitial, typeVideo, typeBanner, typeUrl, typeEmbedded
    }

    /**
     * 各广告类型的事件名,与NorroViaManager.openAdv分发的一致,顺序同advType
     */
    private static final String[] EVENT_NAMES = {"Splash", "Intersititial", "Video", "Banner", "Url", "Embedded"};

    public ULModuleBaseAdv() {
        onConstructorAdv();
    }

    /**
     * 从基础广告信息中获取广告位的类型
     *
     * @param advId 广告位id
     * @return splash, interstitial, video, banner, url, embedded,不存在时返回""
     */
    public static String getBaseAdvInfoTypeById(String advId) {
        JsonObject baseAdvInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        return ULTool.GetJsonVal(ULTool.GetJsonValObject(baseAdvInfo, advId, null), "advType", "");
    }

    /**
     * 设置各广告类型的优先级并添加展示监听,-2为不显示
     */
    public void initModuleBaseAdv(HashMap<advType, Integer> priorities) {
        for (Map.Entry<advType, Integer> entry : priorities.entrySet()) {
            final advType type = entry.getKey();
            final int priority = entry.getValue();
            setPriority(type, priority);
            if (priority == -2) {
                continue;
            }
            final String name = EVENT_NAMES[type.ordinal()];
            final ULEvent.EventCallBack showCallBack = new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    event.stopImmediatePropagation();
                    showAdv(type, (JsonValue) event.data);
                }
            };
            ULEventDispatcher.getInstance().addEventListener("eventPrepareShow" + name + "Adv", priority, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    //使用once只调用一次
                    ULEventDispatcher.getInstance().once("eventShow" + name + "Adv", priority, showCallBack);
                }
            });
        }
        initModuleAdv();
    }

    private void setPriority(advType type, int priority) {
        switch (type) {
            case typeSplash:
                ulPriority.setSplashAdvPriority(priority);
                break;
            case typeInterstitial:
                ulPriority.setInterAdvPriority(priority);
                break;
            case typeVideo:
                ulPriority.setVideoAdvPriority(priority);
                break;
            case typeBanner:
                ulPriority.setBannerAdvPriority(priority);
                break;
            case typeUrl:
                ulPriority.setUrlAdvPriority(priority);
                break;
            default:
                ulPriority.setEmbeddedAdvPriority(priority);
                break;
        }
    }

    private void showAdv(advType type, JsonValue data) {
        ULLog.i(TAG, "showAdv:" + type + " " + data);
        switch (type) {
            case typeSplash:
                showSplashAdv(data);
                break;
            case typeInterstitial:
                showInterstitialAdv(data);
                break;
            case typeVideo:
                showVideoAdv(data);
                break;
            case typeBanner:
                showBannerAdv(data);
                break;
            case typeUrl:
                showUrlAdv(data);
                break;
            default:
                showEmbeddedAdv(data);
                break;
        }
    }
}
