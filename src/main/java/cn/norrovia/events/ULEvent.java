package cn.norrovia.events;

/**
 * 事件对象,由ULEventDispatcher分发给各监听者
 */
public class ULEvent {
    public Object data;
    boolean isStopped = false;

    public ULEvent(Object data) {
        this.data = data;
    }

    /**
     * 阻止事件继续分发给后面的监听者
     */
    public void stopImmediatePropagation() {
        isStopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
