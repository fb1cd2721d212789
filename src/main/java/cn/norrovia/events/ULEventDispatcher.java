package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件分发器:按优先级从高到低调用监听者,优先级相同时按添加顺序
 */
public class ULEventDispatcher {
    private static ULEventDispatcher instance = null;

    private final HashMap<String, List<Listener>> listenerMap = new HashMap<>();

    private static class Listener {
        final int priority;
        final boolean once;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, boolean once, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.once = once;
            this.callBack = callBack;
        }
    }

    public static synchronized ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    public void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        addListener(type, new Listener(priority, false, callBack));
    }

    /**
     * 添加只调用一次的监听,调用前移除
     */
    public void once(String type, int priority, ULEvent.EventCallBack callBack) {
        addListener(type, new Listener(priority, true, callBack));
    }

    private synchronized void addListener(String type, Listener listener) {
        List<Listener> list = listenerMap.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listenerMap.put(type, list);
        }
        for (Listener old : list) {
            if (old.callBack == listener.callBack) {
                return;// 同一回调只添加一次
            }
        }
        int index = 0;
        while (index < list.size() && list.get(index).priority >= listener.priority) {
            index++;
        }
        list.add(index, listener);
    }

    /**
     * 分发事件
     *
     * @return 是否有监听者被调用
     */
    public boolean dispatchEventWith(String type, Object data) {
        List<Listener> copy;
        synchronized (this) {
            List<Listener> list = listenerMap.get(type);
            if (list == null || list.isEmpty()) {
                return false;
            }
            copy = new ArrayList<>(list);
        }
        ULEvent event = new ULEvent(data);
        boolean called = false;
        for (Listener listener : copy) {
            if (listener.once) {
                synchronized (this) {
                    if (!listenerMap.get(type).remove(listener)) {
                        continue;
                    }
                }
            }
            called = true;
            listener.callBack.callEvent(event);
            if (event.isStopped) {
                break;
            }
        }
        return called;
    }
}
