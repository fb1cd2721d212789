package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.norrovia.account.ULAccountDBManager;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.ExampleRun;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.module.sdk.TestOperatorPay;
import cn.norrovia.module.sdk.ULStubAdv;
import cn.norrovia.module.sdk.ULStubPay;
import cn.norrovia.reflecter.NorroViaReflecter;

import com.eclipsesource.json.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One test a job of the SDK, started as the game or Android starts it.
 */
public class SdkJobsTest extends SdkTestBase {

    @Test
    public void startMakesChannelInfoAndConfigModules() {
        startGame();
        assertTrue(NorroViaManager.moduleObjectMap.get("ULStubPay") instanceof ULStubPay);
        assertEquals("1001", NorroViaManager.baseChannelInfo.get("copChannelId").asString());
        assertEquals(1000, ULModuleBaseSdk.PAY_PRIORITY_OPERATOR);
    }

    @Test
    public void handshakeSendsQueuedMessagesThenChannelInfo() {
        startGame();
        NorroViaManager.onStart();
        idle();
        assertTrue(messages.isEmpty());
        api("{\"cmd\":\"/c/setVersion\"}");
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).contains("\"lifeCycle\":\"onStart\""));
        JsonObject info = JsonObject.readFrom(last("/c/channelInfoResult")).get("data").asObject();
        assertEquals("1.0.0", info.get("packageVersion").asString());
        assertEquals(ULConfig.getSdkVersion(), info.get("norroviaVersion").asString());
        assertTrue(info.get("isULMoreGame").asBoolean());
        assertNotNull(info.get("uuid"));
    }

    @Test
    public void payAnswersThroughTheModules() {
        startGameAndHandshake();
        api("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"1\",\"userData\":\"u1\"}}");
        assertEquals("{\"cmd\":\"/c/payResult\",\"data\":{\"code\":-1,\"msg\":\"支付失败\",\"payId\":\"1\",\"userData\":\"u1\"}}", last("/c/payResult"));
        ULStubPay.paySucceeds = true;
        api("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"2\",\"userData\":\"u2\"}}");
        assertTrue(last("/c/payResult").contains("\"code\":1,\"msg\":\"支付成功\",\"payId\":\"2\""));
        api("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"\",\"userData\":\"u3\"}}");
        assertTrue(last("/c/payResult").contains("\"code\":-1,\"msg\":\"payId为空\""));
        ULStubPay.paySucceeds = false;
        api("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"3\",\"userData\":\"u4\"}}");
        assertTrue(last("/c/payResult").contains("\"code\":-1,\"msg\":\"支付失败\",\"payId\":\"3\""));
        assertEquals(4, messages.stream().filter(m -> m.startsWith("{\"cmd\":\"/c/payResult\"")).count());
    }

    @Test
    public void openAdvShowsByTypeOnceAndStoresTheRequest() {
        startGameAndHandshake();
        NorroViaManager.initAdv();
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1001\",\"userData\":\"v\"}}");
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1001\",\"userData\":\"again\"}}");
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"4040\",\"userData\":\"unknown\"}}");
        assertNull(last("/c/advResult"));
        idleFor(ULStubAdv.SHOW_MILLIS);
        assertEquals("{\"cmd\":\"/c/advResult\",\"data\":{\"advId\":\"1001\",\"userData\":\"v\",\"code\":1,\"msg\":\"show adv success\"}}", last("/c/advResult"));
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1003\",\"userData\":\"b\"}}");
        assertTrue(last("/c/advResult").contains("\"advId\":\"1003\",\"userData\":\"b\",\"code\":0,\"msg\":\"show adv failed\""));
        assertEquals(2, messages.stream().filter(m -> m.startsWith("{\"cmd\":\"/c/advResult\"")).count());
        assertEquals(2, ULAccountDBManager.getInstance(game).getCountUpData().size());
    }

    @Test
    public void embeddedAdvComesThroughTheNativeCache() {
        startGameAndHandshake();
        NorroViaManager.initAdv();
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1004\",\"userData\":\"e1\"}}");
        assertTrue(last("/c/advResult").contains("\"userData\":\"e1\",\"code\":1,\"msg\":\"show native item native-"));
        api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1004\",\"userData\":\"e2\"}}");
        assertTrue(last("/c/advResult").contains("\"userData\":\"e2\",\"code\":1,\"msg\":\"show native item native-"));
    }

    @Test
    public void accountRowsAreUploadedAndDeleted() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            startGameAndHandshake();
            ULConfig.getConfigJsonObject().set("s_sdk_account_url", server.url("/account").toString());
            api("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1003\",\"userData\":\"b\"}}");
            assertEquals("[[\"3\",\"\",\"banner\",\"totalAdvRequest\",\"\"]]", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
            for (int i = 0; i < 50 && !ULAccountDBManager.getInstance(game).getCountUpData().isEmpty(); i++) {
                Thread.sleep(100);
                idle();
            }
            assertTrue(ULAccountDBManager.getInstance(game).getCountUpData().isEmpty());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void thirdPartyExitChainRunsToItsCancelAfterASecondStart() {
        startGameAndHandshake();
        startGame();
        assertTrue(NorroViaManager.baseChannelInfo.get("isThirdExit").asBoolean());
        new TestOperatorPay();
        TestOperatorPay.exitCalls = 0;
        api("{\"cmd\":\"/c/exitGame\",\"data\":{}}");
        assertEquals(1, TestOperatorPay.exitCalls);
        assertNull(last("/c/exitGame"));
        assertTrue(!game.isFinishing());
    }

    @Test
    public void shareAndOtherCommandsReachTheModulesListeners() {
        startGameAndHandshake();
        final List<String> got = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventOpenShare", 0, event -> got.add("share " + event.data));
        ULEventDispatcher.getInstance().addEventListener("/c/custom", 0, event -> got.add("custom " + event.data));
        api("{\"cmd\":\"/c/openShare\",\"data\":{\"title\":\"t\"}}");
        api("{\"cmd\":\"/c/custom\",\"data\":{\"a\":1}}");
        assertEquals("[share {\"title\":\"t\"}, custom {\"a\":1}]", got.toString());
    }

    @Test
    public void webViewOpensWithCloseButtonAndCloses() throws Exception {
        WebView webView = openWebViewInNewGame();
        assertEquals("http://localhost/page", shadowOf(webView).getLastLoadedUrl());
        View close = ((ViewGroup) webView.getParent()).getChildAt(1);
        assertNotEquals(0, shadowOf(close.getBackground()).getCreatedFromResId());
        // the page's key listener, as View.dispatchKeyEvent calls it: back goes back once a press, other keys reach the page
        Field listenerInfo = View.class.getDeclaredField("mListenerInfo");
        listenerInfo.setAccessible(true);
        Field onKey = listenerInfo.getType().getDeclaredField("mOnKeyListener");
        onKey.setAccessible(true);
        View.OnKeyListener keys = (View.OnKeyListener) onKey.get(listenerInfo.get(webView));
        shadowOf(webView).setCanGoBack(true);
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        close.performClick();
        idle();
        assertNull(ExampleRun.findWebView(game.getWindow().getDecorView()));
        assertTrue(shadowOf(webView).wasDestroyCalled());

        api("{\"cmd\":\"/c/openUlMoreGame\"}");
        assertEquals("http://localhost:8080/moregame?lang=zh&channelName=norrovia",
                shadowOf(ExampleRun.findWebView(game.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void webViewHandsOnMarketLinksAndDownloads() throws Exception {
        WebView webView = openWebViewInNewGame();
        WebResourceRequest market = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("market://details?id=cn.game"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, market));
        assertEquals("market://details?id=cn.game", shadowOf(game).getNextStartedActivity().getDataString());
        shadowOf(game.getApplication()).checkActivities(true);// no store app on the device
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, market));
        shadowOf(game.getApplication()).checkActivities(false);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("apk bytes"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(webView).getDownloadListener().onDownloadStart(server.url("/game.apk").toString(), "", "", "", 9);
            Intent install = null;
            for (int i = 0; i < 50 && install == null; i++) {
                Thread.sleep(100);
                idle();
                install = shadowOf(game).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("apk bytes", new String(Files.readAllBytes(Paths.get(install.getData().getPath())), "UTF-8"));
            shadowOf(webView).getDownloadListener().onDownloadStart(server.url("/missing.apk").toString(), "", "", "", 0);
            for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(100);
                idle();
            }
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void lifecycleGoesToModulesAndTheGame() {
        startGameAndHandshake();
        final List<String> got = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventOnPause", 0, event -> got.add("pause"));
        NorroViaReflecter.getInstance().onPause();
        NorroViaManager.onNewIntent(new Intent());
        idle();
        assertEquals("[pause]", got.toString());
        assertTrue(messages.get(messages.size() - 2).contains("\"lifeCycle\":\"onPause\""));
        assertTrue(last("/c/lifeCycle").contains("\"lifeCycle\":\"onNewIntent\""));
    }

    @Test
    public void initViewSetsCutoutMargins() {
        startGame();
        View view = new View(game);
        FrameLayout.LayoutParams margins = new FrameLayout.LayoutParams(10, 10);
        margins.setMargins(5, 5, 5, 5);
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(view, margins);
        NorroViaManager.initView(view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(0, params.topMargin + params.leftMargin + params.bottomMargin + params.rightMargin);
    }

    @Test
    public void volumeKeysGoToTheModuleCheck() {
        startGame();
        MCULManager.lastKey = null;
        NorroViaManager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        NorroViaManager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(MCULManager.lastKey);
        NorroViaManager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("25", MCULManager.lastKey);
    }

    @Test
    public void launcherAsksPermissionsThenLogoThenSplashAdvThenGame() throws Exception {
        Activity permission = Robolectric.buildActivity(ULPermissionActivity.class).setup().get();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        assertEquals("[android.permission.WRITE_EXTERNAL_STORAGE]", java.util.Arrays.toString(asked));
        permission.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Activity logo = follow(permission);
        assertTrue(logo instanceof ULLogoActivity);
        Activity splash = follow(logo);
        assertTrue(splash instanceof ULSplashActivity);
        assertTrue(NorroViaManager.moduleObjectMap.get("ULStubAdv") instanceof ULStubAdv);
        assertTrue(ULTimeOutState("999"));
        idleFor(ULStubAdv.SHOW_MILLIS);
        assertTrue(splash.isFinishing());
        assertEquals(ULConfig.getConfigJsonObject().get("main_activity").asString(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void patchEntranceStartsAndDrivesTheSdk() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ULPatchEntrance.NorroViaEntrance(host);
        ULEventDispatcher.getInstance().dispatchEventWith("eventPatchOnCreate", host);
        assertEquals(host, NorroViaManager.getGameActivity());
        final List<String> got = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventOnResume", 0, event -> got.add("resume"));
        ULEventDispatcher.getInstance().dispatchEventWith("eventPatchOnResume", null);
        assertEquals("[resume]", got.toString());
    }

    private static boolean ULTimeOutState(String advId) {
        return cn.norrovia.utils.ULTimeOut.getTaskState(advId);
    }

    private static Activity follow(Activity from) throws Exception {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Starts the game and opens http://localhost/page in the SDK's web view, which keeps its Activity statically. */
    private WebView openWebViewInNewGame() throws Exception {
        startGameAndHandshake();
        setStatic(ULWebView.class, "sActivity", game);
        setStatic(ULWebView.class, "parent", null);
        api("{\"cmd\":\"/c/ulWebView\",\"data\":{\"url\":\"http://localhost/page\"}}");
        return ExampleRun.findWebView(game.getWindow().getDecorView());
    }
}
