package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonValue;

/**
 * <p/>
 * 状态等回调的话使用ULSdkManager的advCallback方法
 * <p/>
 * 广告回调参数统一如下：
 *      {
 *          advId:"xx",            广告召唤时的advId
 *          userData:"xx",         广告召唤时的userData
 *          type:"xx"             返回的广告状态，类型如下
 *      }
 *
 */

public interface ULIAdv {
    /**
     * 插屏.
     *
     * @param data 参照：json字段
     *             <code>{
     *             "advId":"",         必填，广告召唤时的advId
     *             "userData":"",      必填，广告召唤时的userData
     *             }</code>
     */
    public void showInterstitialAdv(JsonValue data);

    /**
     * 横幅广告.
     *
     * @param data 参照：json字段
     *             <code>{
     *             "advId":"",         必填，广告召唤时的advId
     *             "userData":"",      必填，广告召唤时的userData
     *             }</code>
     */
    public void showBannerAdv(JsonValue data);

    /**
     * 视频广告.
     *
     * @param data 参照：json字段
     *             <code>{
     *             "advId":"",         必填，广告召唤时的advId
     *             "userData":"",      必填，广告召唤时的userData
     *             }</code>
     */
    public void showVideoAdv(JsonValue data);

    /**
     * 广告页信息流.
     *
     * @param data 参照：json字段
     *             <code>{
     *             "advId":"",         必填，广告召唤时的advId
     *             "userData":"",      必填，广告召唤时的userData
     *             }</code>
     */
    public void showEmbeddedAdv(JsonValue data);

    /**
     * 广告页.
     *
     * @param data 参照：json字段
     *             <code>{
     *             "advId":"",         必填，广告召唤时的advId
     *             "userData":"",      必填，广告召唤时的userData
     *             }</code>
     */
    public void showUrlAdv(JsonValue data);

    /**
     * 开屏.
     *
     * @param data 参照：json字段
     *             <code>{
     *             "advId":"",         必填，广告召唤时的advId
     *             "userData":"",      必填，广告召唤时的userData
     *             }</code>
     */
    public void showSplashAdv(JsonValue data);

    /**
     * iconAdv.
     *
     * @param data 参照：json字段
     *             <code>{
     *             "advId":"",         必填，广告召唤时的advId
     *             "userData":"",      必填，广告召唤时的userData
     *             }</code>
     */
    public void showIconAdv(JsonValue data);

    /**
     * giftAdv.
     *
     * @param data 参照：json字段
     *             <code>{
     *             "advId":"",         必填，广告召唤时的advId
     *             "userData":"",      必填，广告召唤时的userData
     *             }</code>
     */
    public void showGiftAdv(JsonValue data);

    /**
     * close.
     *
     * @param data 参照：json字段
     *             <code>{
     *             "advId":"",         必填，广告召唤时的advId
     *             "userData":"",      必填，广告召唤时的userData
     *             }</code>
     */
    public void closeAdv(JsonValue data);

    void initModuleAdv();
    void onConstructorAdv();

}
