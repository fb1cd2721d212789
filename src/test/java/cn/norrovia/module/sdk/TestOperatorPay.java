package cn.norrovia.module.sdk;

import cn.norrovia.core.ULModuleBaseSdk;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/** A test's operator module: its pay fails and its exit is cancelled. */
public class TestOperatorPay extends ULModuleBaseSdk {
    public static int payCalls = 0;
    public static int exitCalls = 0;

    @Override
    public void onOpenPay(JsonValue data) {
        payCalls++;
        payResult(payState.payFailed, data.asObject(), false);
    }

    @Override
    public void onExitGame(JsonValue data) {
        exitCalls++;
        exitGameResult(exitState.exitCancel, data);
    }

    @Override
    public void onOpenMoreGame(JsonValue userData) {
    }

    @Override
    public void onPayResult(payState state) {
    }

    @Override
    public void onExitGameResult(exitState state) {
    }

    @Override
    public JsonObject getPayInfoObj() {
        return null;
    }

    @Override
    public sortLoopLevel getSortLevel() {
        return sortLoopLevel.levelOperator;
    }
}
