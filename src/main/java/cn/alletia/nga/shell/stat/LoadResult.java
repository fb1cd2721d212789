package cn.alletia.nga.shell.stat;

import android.util.Log;

import cn.alletia.nga.shell.framework.stat.StatAction;
import cn.alletia.nga.shell.framework.stat.StatEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载结果:数据、状态码和加载过程的埋点
 */
public class LoadResult<T> {
    private T data;
    private long startTime = System.currentTimeMillis();
    private int code = StatEvent.CODE_PLUGIN_OK;
    private String msg = "";
    private Throwable exception;
    private final List<StatEvent> statEvents = new ArrayList<StatEvent>();

    public LoadResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 记录一个加载行为及其耗时
     */
    public void addAction(StatAction action) {
        StatEvent event = new StatEvent(action);
        event.setCostTime(System.currentTimeMillis() - startTime);
        statEvents.add(event);
    }

    /**
     * 合并另一个结果的埋点,其失败时一并取其状态码、消息和异常
     */
    public void append(LoadResult<?> other) {
        statEvents.addAll(other.statEvents);
        if (other.code != StatEvent.CODE_PLUGIN_OK) {
            code = other.code;
            msg = other.msg;
            exception = other.exception;
        }
    }

    public void setException(Throwable t) {
        exception = t;
    }

    public void setCodeAndMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<StatEvent> getStatEvents() {
        return statEvents;
    }

    public Collection<Map<String, String>> getStatMaps() {
        Collection<Map<String, String>> maps = new ArrayList<Map<String, String>>();
        for (StatEvent event : statEvents) {
            maps.addAll(event.getStatMaps());
        }
        if (code != StatEvent.CODE_PLUGIN_OK) {
            Map<String, String> failure = new HashMap<String, String>();
            failure.put(StatEvent.KEY_CODE, String.valueOf(code));
            failure.put(StatEvent.KEY_MSG, msg);
            if (exception != null) {
                failure.put(StatEvent.KEY_EXCEPTION, Log.getStackTraceString(exception));
            }
            maps.add(failure);
        }
        return maps;
    }
}
