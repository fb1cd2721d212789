// Stand-in for a channel's billing module (the billing SDK is not rebuilt here). It answers unpaid
// unless a test's own call sets paySucceeds, also for payPolicy 2 (eventOpenULPay), and it confirms the channel's exit.
package cn.norrovia.module.sdk;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseSdk;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULStubPay extends ULModuleBaseSdk {
    private static final String TAG = "ULStubPay";

    /** Only a test's own call sets this. */
    public static boolean paySucceeds = false;

    public ULStubPay() {
        ULEventDispatcher.getInstance().addEventListener("eventOnInitSdkInMainActivity", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // this channel has its own exit dialog; init rebuilds baseChannelInfo on each start
                NorroViaManager.baseChannelInfo.set("isThirdExit", true);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventOpenULPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                onOpenPay((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onOpenPay(JsonValue data) {
        ULLog.i(TAG, "onOpenPay:" + data);
        payResult(paySucceeds ? payState.paySuccess : payState.payFailed, data.asObject(), false);
    }

    @Override
    public void onOpenMoreGame(JsonValue userData) {
    }

    @Override
    public void onExitGame(JsonValue data) {
        ULLog.i(TAG, "onExitGame:" + data);
        exitGameResult(exitState.exitConfirm, data);
    }

    @Override
    public void onPayResult(payState state) {
        ULLog.i(TAG, "onPayResult:" + state);
    }

    @Override
    public void onExitGameResult(exitState state) {
        ULLog.i(TAG, "onExitGameResult:" + state);
    }

    @Override
    public JsonObject getPayInfoObj() {
        return new JsonObject();
    }

    @Override
    public sortLoopLevel getSortLevel() {
        return sortLoopLevel.levelThird;
    }
}
