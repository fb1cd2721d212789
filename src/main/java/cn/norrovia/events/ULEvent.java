package cn.norrovia.events;

/**
 * 事件对象,由ULEventDispatcher分发给各监听者
 */
public class ULEvent {
    public String type;
    public Object data;
    boolean isStopped = false;

    public ULEvent(String type, Object data) {
        this.type = type;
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
