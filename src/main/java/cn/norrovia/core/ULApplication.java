package cn.norrovia.core;

import android.app.Application;

/**
 * SDK的Application,启动时加载在线参数
 */
public class ULApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ULCop.initCopInfo(this);
    }
}
