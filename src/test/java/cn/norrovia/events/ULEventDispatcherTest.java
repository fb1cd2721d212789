package cn.norrovia.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ULEventDispatcherTest {
    private final ULEventDispatcher dispatcher = new ULEventDispatcher();
    private final List<String> calls = new ArrayList<>();

    private ULEvent.EventCallBack record(final String name) {
        return event -> calls.add(name);
    }

    @Test
    public void callsByPriorityThenOrderAddedAndReportsWhetherAnyoneListened() {
        assertFalse(dispatcher.dispatchEventWith("e", null));
        dispatcher.addEventListener("e", 1, record("low"));
        dispatcher.addEventListener("e", 5, record("high"));
        dispatcher.addEventListener("e", 1, record("low2"));
        ULEvent.EventCallBack twice = record("same");
        dispatcher.addEventListener("e", 3, twice);
        dispatcher.addEventListener("e", 3, twice);
        assertTrue(dispatcher.dispatchEventWith("e", null));
        assertEquals("[high, same, low, low2]", calls.toString());
    }

    @Test
    public void onceIsRemovedBeforeItIsCalledAndStopEndsTheDispatch() {
        dispatcher.once("e", 2, event -> {
            calls.add("first");
            event.stopImmediatePropagation();
        });
        dispatcher.once("e", 1, record("second"));
        dispatcher.addEventListener("f", 1, event -> dispatcher.once("f", 9, record("added while dispatching")));
        assertTrue(dispatcher.dispatchEventWith("e", null));
        assertTrue(dispatcher.dispatchEventWith("e", null));
        assertFalse(dispatcher.dispatchEventWith("e", null));
        dispatcher.dispatchEventWith("f", null);
        assertEquals("[first, second]", calls.toString());
        dispatcher.dispatchEventWith("f", null);
        assertEquals("[first, second, added while dispatching]", calls.toString());
    }
}
