package cn.norrovia.core.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * ULApplication的生命周期
 * @apiNote onFake**是调用子渠道实现的application的onCreate等生命周期方法
 */
public interface ULIApplication {


    /**
     * @see android.app.Application#onCreate()
     */
    public void onFakeCreate();



    /**
     * @param newConfig The new device configuration.
     * @see android.app.Application#onConfigurationChanged(Configuration)
     */
    public void onFakeConfigurationChanged(Configuration newConfig);

    /**
     * @see android.app.Application#onLowMemory()
     */
    public void onFakeLowMemory();

    /**
     *
     * @param base 替换后的上下文。
     * @see android.app.Application#attachBaseContext(Context)
     */
    public void onFakeAttachBaseContext(Context base);




}
