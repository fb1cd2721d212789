// Stand-in for a channel's ad module (the ad SDK is not rebuilt here). Each ad "plays" for
// SHOW_MILLIS on the main looper, then is reported through ULCallBackManager; a splash then
// goes on to the game. Embedded (native) ads come through ULNativeAdvItemCacher from a provider
// that makes one item per load.
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULCallBackManager;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULNativeAdvItemCacher;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULINativeAdvItem;
import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.core.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULStubAdv extends ULModuleBaseAdv {
    private static final String TAG = "ULStubAdv";
    public static final long SHOW_MILLIS = 2000;
    private ULNativeAdvItemCacher nativeCacher;

    private void show(final JsonValue data, final boolean isSplash) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ULCallBackManager.getInstance().callBackEixt(1, "show adv success", data.asObject());
                if (isSplash) {
                    ULSplashActivity.removeULSplash();
                }
            }
        }, SHOW_MILLIS);
    }

    @Override
    public void showInterstitialAdv(JsonValue data) {
        show(data, false);
    }

    @Override
    public void showBannerAdv(JsonValue data) {
        show(data, false);
    }

    @Override
    public void showVideoAdv(JsonValue data) {
        show(data, false);
    }

    @Override
    public void showEmbeddedAdv(JsonValue data) {
        nativeCacher.setActivity(NorroViaManager.getGameActivity());
        nativeCacher.getAdvItem(ULTool.GetJsonVal(data.asObject(), "advId", ""), data.asObject(), new ULNativeAdvItemCacher.CacheCallback() {
            @Override
            public void onGetAdItem(JsonObject gameJson, Object response) {
                ULCallBackManager.getInstance().callBackEixt(1, "show " + response, gameJson);
            }

            @Override
            public void onGetAdItemFailed(JsonObject gameJson, Object response) {
                ULCallBackManager.getInstance().callBackEixt(0, "show adv failed", gameJson);
            }
        });
    }

    @Override
    public void showUrlAdv(JsonValue data) {
        show(data, false);
    }

    @Override
    public void showSplashAdv(JsonValue data) {
        show(data, true);
    }

    @Override
    public void showIconAdv(JsonValue data) {
        show(data, false);
    }

    @Override
    public void showGiftAdv(JsonValue data) {
        show(data, false);
    }

    @Override
    public void closeAdv(JsonValue data) {
    }

    @Override
    public void initModuleAdv() {
        JsonObject config = ULConfig.getConfigJsonObject();
        nativeCacher = new ULNativeAdvItemCacher(ULTool.GetJsonValObject(config, "s_sdk_common_base_adv_info", new JsonObject()),
                ULTool.GetJsonValObject(config, "s_sdk_adv_native_params", new JsonObject()), new ULINativeAdvItemProvider() {
            @Override
            public ULINativeAdvItem getItem(Activity owner, final String param, final ULINativeAdvItemCallback callback) {
                return new ULINativeAdvItem() {
                    private int loads = 0;

                    @Override
                    public void load(final JsonObject itemConfig) {
                        final String item = "native item " + param + " #" + (++loads);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onGetItemSuccessed(itemConfig, item, param);
                            }
                        });
                    }
                };
            }
        });
        ULLog.i(TAG, "initModuleAdv");
    }

    @Override
    public void onConstructorAdv() {
        ULLog.i(TAG, "onConstructorAdv");
    }
}
