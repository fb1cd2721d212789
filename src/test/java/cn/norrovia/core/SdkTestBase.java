package cn.norrovia.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norrovia.account.ULAccountDBManager;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULStubPay;
import cn.norrovia.reflecter.NorroViaReflecter;
import cn.norrovia.utils.ULTimeOut;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's side for the SDK's tests: static state of the SDK reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected final List<String> messages = new ArrayList<>();
    protected Activity game;

    @Before
    public void resetSdk() throws Exception {
        setStatic(ULEventDispatcher.class, "instance", null);
        setStatic(ULCallBackManager.class, "instance", null);
        setStatic(ULAccountDBManager.class, "instance", null);
        setStatic(NorroViaManager.class, "isInit", false);
        setStatic(ULConfig.class, "configJsonObject", null);
        setStatic(ULModuleBaseSdk.class, "basePayInfoObj", null);
        ((List<?>) getStatic(NorroViaManager.class, "msgList")).clear();
        ((Map<?, ?>) getStatic(ULTimeOut.class, "taskMap")).clear();
        NorroViaManager.moduleClassMap.clear();
        NorroViaManager.moduleObjectMap.clear();
        ULSplashActivity.splashActivity = null;
        ULStubPay.paySucceeds = false;
    }

    /** The game starts the SDK as its Activity does. */
    protected void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaReflecter.getInstance().onCreate(game, messages::add);
        idle();
    }

    protected void api(String json) {
        NorroViaManager.JsonAPI(json);
        idle();
    }

    protected void startGameAndHandshake() {
        startGame();
        api("{\"cmd\":\"/c/setVersion\"}");
    }

    /** The last message of the game's with this cmd, or null. */
    protected String last(String cmd) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).startsWith("{\"cmd\":\"" + cmd + "\"")) {
                return messages.get(i);
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Object getStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
