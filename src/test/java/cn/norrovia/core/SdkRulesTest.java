package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norrovia.module.sdk.TestOperatorPay;
import cn.norrovia.module.sdk.TestSilentAdv;
import cn.norrovia.module.sdk.ULStubAdv;
import cn.norrovia.module.sdk.ULStubPay;

import org.junit.Test;

/**
 * The rules that pay and ads rest on: the pay chain, the ad priority lists and the time-out.
 */
public class SdkRulesTest extends SdkTestBase {

    private long count(String cmd) {
        return messages.stream().filter(m -> m.startsWith("{\"cmd\":\"" + cmd + "\"")).count();
    }

    @Test
    public void payFailsOverByPriorityAndAnswersOnceWhenNoneIsLeft() {
        startGameAndHandshake();
        new TestOperatorPay();
        TestOperatorPay.payCalls = 0;
        ULStubPay.paySucceeds = true;
        api("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"1\",\"userData\":\"a\"}}");
        assertEquals(1, TestOperatorPay.payCalls);
        assertTrue(last("/c/payResult").contains("\"code\":1"));
        ULStubPay.paySucceeds = false;
        api("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"1\",\"userData\":\"b\"}}");
        assertEquals(2, TestOperatorPay.payCalls);
        assertEquals(2, count("/c/payResult"));
        assertTrue(last("/c/payResult").contains("\"code\":-1,\"msg\":\"支付失败\",\"payId\":\"1\",\"userData\":\"b\""));
    }

    @Test
    public void advListsGivePrioritiesAndMinusTwoIsNotShown() {
        ULConfig.getConfigJsonObject().set(ULCop.ADV_SHOW_VIDEO_LIST, "TestSilentAdv_ULStubAdv");
        ULConfig.getConfigJsonObject().set(ULCop.ADV_SHOW_INTER_LIST, "");
        startGameAndHandshake();
        NorroViaManager.initAdv();
        ULModuleBase silent = (ULModuleBase) NorroViaManager.moduleObjectMap.get("TestSilentAdv");
        ULModuleBase stub = (ULModuleBase) NorroViaManager.moduleObjectMap.get("ULStubAdv");
        assertEquals(2, silent.ulPriority.getVideoAdvPriority());
        assertEquals(1, stub.ulPriority.getVideoAdvPriority());
        assertEquals(-2, stub.ulPriority.getInterAdvPriority());
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1002\",\"userData\":\"i\"}}");
        assertTrue(last("/c/advResult").contains("\"code\":0,\"msg\":\"show adv failed\""));

        TestSilentAdv.shows = 0;
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1001\",\"userData\":\"v\"}}");
        assertEquals(1, TestSilentAdv.shows);
        idleFor(ULStubAdv.SHOW_MILLIS);
        assertEquals(1, count("/c/advResult"));
    }

    @Test
    public void timeOutAnswersOnceAndEndsTheShowingState() {
        ULConfig.getConfigJsonObject().set(ULCop.ADV_SHOW_VIDEO_LIST, "TestSilentAdv");
        startGameAndHandshake();
        NorroViaManager.initAdv();
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1001\",\"userData\":\"v\"}}");
        idleFor(9000);
        assertNull(last("/c/advResult"));
        idleFor(1000);
        assertEquals("{\"cmd\":\"/c/advResult\",\"data\":{\"advId\":\"1001\",\"userData\":\"v\",\"code\":0,\"msg\":\"time out\"}}", last("/c/advResult"));
        ULCallBackManager.getInstance().callBackEixt(1, "late", com.eclipsesource.json.JsonObject.readFrom("{\"advId\":\"1001\"}"));
        idle();
        assertEquals(1, count("/c/advResult"));
        TestSilentAdv.shows = 0;
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1001\",\"userData\":\"again\"}}");
        assertEquals(1, TestSilentAdv.shows);
    }
}
