package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonValue;

/**
 * <p/>
 * 状态等回调的话使用ULSdkManager的sdkCallback方法
 * 回调参数统一如下：
 *      {
 *          type:"xx"             返回的类型
 *          data:"xx"             回调通知
 *      }
 *
 */
public interface ULISdk {

    public static final int PAY_POLICY_DEFAULT = 1;
    public static final int PAY_POLICY_ULPAY = 2;
    public static final int PAY_POLICY_TODO = 3;

    /**
     * 打开支付
     *
     * @param data 支付参数
     */
    void onOpenPay(JsonValue data);

    /**
     * 打开更多游戏.
     *
     * @param userData 参数
     */
    public void onOpenMoreGame(JsonValue userData);

    /**
     * 退出游戏
     */
    public void onExitGame(JsonValue data);

}
