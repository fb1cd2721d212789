package cn.norrovia.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ULNativeAdvItemCacherTest {
    private final List<String> results = new ArrayList<>();
    private final List<ULINativeAdvItemCallback> loads = new ArrayList<>();
    private final ULNativeAdvItemCacher cacher = new ULNativeAdvItemCacher(
            JsonObject.readFrom("{\"a\":{},\"b\":{}}"), JsonObject.readFrom("{\"a\":\"pa\"}"),
            (owner, param, callback) -> itemConfig -> loads.add(callback));

    private void get(String advId, String n) {
        cacher.getAdvItem(advId, JsonObject.readFrom("{\"n\":\"" + n + "\"}"), new ULNativeAdvItemCacher.CacheCallback() {
            @Override
            public void onGetAdItem(JsonObject gameJson, Object response) {
                results.add(gameJson.get("n").asString() + ":" + response);
            }

            @Override
            public void onGetAdItemFailed(JsonObject gameJson, Object response) {
                results.add(gameJson.get("n").asString() + ":failed");
            }
        });
    }

    @Test
    public void loadsOnceAndSharesTheItemWhileItIsFresh() {
        cacher.setActivity(Robolectric.buildActivity(Activity.class).get());
        get("a", "1");
        get("a", "2");
        assertEquals(1, loads.size());
        loads.get(0).onGetItemSuccessed(null, "item", "pa");
        get("a", "3");
        assertEquals(1, loads.size());
        assertEquals("[1:item, 2:item, 3:item]", results.toString());
        assertEquals("item", cacher.pollUsingItem("a"));
        get("a", "4");
        assertEquals(2, loads.size());
    }

    @Test
    public void failsWithoutParamsActivityOrItem() {
        get("b", "no params");
        get("a", "no activity");
        cacher.setActivity(Robolectric.buildActivity(Activity.class).get());
        get("a", "1");
        get("a", "2");
        loads.get(0).onGetItemFailed(null, null, "pa");
        assertEquals("[no params:failed, no activity:failed, 1:failed, 2:failed]", results.toString());
    }
}
