package cn.norrovia.core.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * <p/>
 * NorroViaManager生命周期
 * <p/>
 * <p/>
 * 用于处理系统的生命周期
 *
 */
public interface ULILifeCycle {
    /**
     * 开始
     */
    void onStart();

    /**
     * 重新开始
     */
    void onRestart();

    /**
     * 恢复
     */
    void onResume();

    /**
     * 暂停
     */
    void onPause();

    /**
     * 停止
     */
    void onStop();

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * onCreate()调用
     */
    void onCreate();

    /**
     * 返回键操作
     */
    void onBackPressed();

    /**
     * 收到新的Intent
     */
    void onNewIntent(Intent intent);

    /**
     * Activity返回结果回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 附加到窗口
     */
    void onAttachedToWindow();

    /**
     * 配制更改回调
     */
    void onConfigurationChanged(Configuration newConfig);
}
