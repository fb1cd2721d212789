// Stand-in for a channel's ad module (the ad SDK is not rebuilt here). Each ad "plays" for
// SHOW_MILLIS on the main looper, then is reported through ULCallBackManager; a splash then
// goes on to the game.
package cn.norrovia.module.sdk;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.core.ULCallBackManager;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULSplashActivity;

import com.eclipsesource.json.JsonValue;

public class ULStubAdv extends ULModuleBaseAdv {
    private static final String TAG = "ULStubAdv";
    public static final long SHOW_MILLIS = 2000;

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
        show(data, false);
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
        ULLog.i(TAG, "initModuleAdv");
    }

    @Override
    public void onConstructorAdv() {
        ULLog.i(TAG, "onConstructorAdv");
    }
}
