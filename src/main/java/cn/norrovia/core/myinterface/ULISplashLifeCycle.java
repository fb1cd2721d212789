/*
 * Splash-screen callbacks named after the Android activity lifecycle stages: create, start,
 * restart, resume, pause, stop and destroy.
 */
package cn.norrovia.core.myinterface;

public interface ULISplashLifeCycle {
    /**
     * 开始
     */
    void onSplashStart();

    /**
     * 重新开始
     */
    void onSplashRestart();

    /**
     * 恢复
     */
    void onSplashResume();

    /**
     * 暂停
     */
    void onSplashPause();

    /**
     * 停止
     */
    void onSplashStop();

    /**
     * 销毁
     */
    void onSplashDestroy();

    /**
     * onCreate()调用
     */
    void onSplashCreate();

}
