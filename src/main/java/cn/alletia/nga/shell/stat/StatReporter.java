package cn.alletia.nga.shell.stat;

import cn.alletia.nga.shell.framework.stat.StatAction;
import cn.alletia.nga.shell.framework.stat.StatEvent;
import cn.alletia.nga.shell.log.Logger;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 插件加载的埋点上报,写入日志
 */
public class StatReporter {

    public static void reportLoadStart() {
        report(new StatEvent(StatAction.LOAD_PLUGIN_START));
    }

    public static void reportLoadSuccess(long startTime, List<StatEvent> events, Collection<Map<String, String>> maps) {
        report(createEvent(StatAction.LOAD_PLUGIN_SUCCESS, startTime, maps));
    }

    public static void reportLoadFailure(long startTime, List<StatEvent> events, Collection<Map<String, String>> maps) {
        report(createEvent(StatAction.LOAD_PLUGIN_FAILURE, startTime, maps));
    }

    private static StatEvent createEvent(StatAction action, long startTime, Collection<Map<String, String>> maps) {
        StatEvent event = new StatEvent(action);
        event.setCostTime(System.currentTimeMillis() - startTime);
        event.addStatMaps(maps);
        return event;
    }

    private static void report(StatEvent event) {
        for (Map<String, String> map : event.getStatMaps()) {
            Logger.debug("stat %s: %s", event.getType().getAction(), map);
        }
    }
}
