/*
 * Shows a launch screen that first initializes the ad layer. It then either opens a splash ad with
 * a fixed ad id or goes straight to the game activity named in the config. The static
 * splashActivity reference is shared between onCreate and removeULSplash. removeULSplash runs on
 * the main thread, starts the configured activity class, finishes this screen and clears the
 * reference. Lifecycle callbacks are forwarded as named events through the event dispatcher, and
 * back and home keys are swallowed while the screen is up.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;

import com.eclipsesource.json.JsonObject;

/**
 * ULSplashActivity，引导页
 *
 * @apiNote config中的s_sdk_adv_splash_setcontentview字段为false时，不设置引导页布局
 */
public class ULSplashActivity extends Activity {
    /**
     * Set in onCreate and cleared by removeULSplash; a non-null value means the splash is still
     * showing, and removeULSplash does nothing while it is null.
     */
    public static ULSplashActivity splashActivity = null;
    private static final String TAG = "ULSplashActivity";
    private static SimpleTrigger task = null;
    /**
     * Ad id sent with the splash ad request built in showSplashAdv.
     */
    public static final String SPLASH_ADV_ID = "999";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        splashActivity = this;
        // Must run before setContentView below, since the platform rejects window features
        // requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String orientation = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", "");
        String splashOrientation = ULTool.getCopOrConfigString("s_sdk_adv_splash_orientation", orientation);
        // Portrait is forced only when the game is configured landscape and the splash override
        // asks for portrait; landscape/landscape or portrait/portrait keeps the default
        // orientation, and a missing override falls back to the game orientation.
        if ("landscape".equals(orientation) && "portrait".equals(splashOrientation)) {
            splashActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Ad initialization runs before the layout is set and before showSplashAdv, so the ad
        // layer is set up before openAdv is called.
        initAdv();
        {
            String isSetContentViewStr = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_splash_setcontentview", "true");
            // parseBoolean yields true only for a case-insensitive "true", so a missing key
            // (default "true") shows the layout and any other value skips it.
            boolean isSetContentView = Boolean.parseBoolean(isSetContentViewStr);
            if (isSetContentView) {
                setContentView(CPResourceUtil.getLayoutId(this, "ul_splash_layout"));
            }
        }
        showSplashAdv();
    }

    private void initAdv() {
        NorroViaManager.initAdv();
    }

    public ULSplashActivity() {
    }

    private void showSplashAdv() {
        // With no cop or config value the default is true, which skips the splash ad and goes
        // straight to the game activity.
        boolean isCopCloseSplash = ULTool.getCopOrConfigBoolean(ULCop.CLOSE_SPLASH, true);
        if (!isCopCloseSplash) {
            JsonObject json = new JsonObject();
            json.set("advId", SPLASH_ADV_ID);
            json.set("userData", "");
            NorroViaManager.openAdv(json);
        } else {
            removeULSplash();
        }
    }

    /**
     * 启动游戏主界面并关闭引导页
     */
    public static void removeULSplash() {
        // Posting to the main looper lets callers on any thread trigger the switch while the
        // activity start and finish happen on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (splashActivity != null) {
                    Class<?> startActivity = null;
                    // The game activity is looked up by its fully qualified class name from the
                    // config key main_activity.
                    String gameActivity = ULConfig.getConfigJsonObject().get("main_activity").asString();
                    try {
                        startActivity = Class.forName(gameActivity);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClass(splashActivity, startActivity);
                    splashActivity.startActivity(intent);
                    splashActivity.finish();
                    // Clearing the reference makes repeated calls do nothing and drops the
                    // finished activity.
                    splashActivity = null;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback calls super first, then dispatches its own event name with no
        // payload.
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashStart", null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashRestart", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashResume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashPause", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashStop", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnSplashDestroy", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//禁用返回键和Home键.
        // Consuming these keys keeps the user from leaving the splash before removeULSplash starts
        // the game; other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
