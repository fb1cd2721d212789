package cn.norrovia.utils;

import cn.norrovia.core.ULCallBackManager;
import cn.norrovia.core.ULLog;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;

import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

/**
 * 广告展示的超时管理
 */
public class ULTimeOut {
    private static final String TAG = "ULTimeOut";
    private static int timeOut = 10;// 单位秒
    /**
     * map<advId,task> 展示中的广告的超时任务
     */
    private static final HashMap<String, SimpleTrigger> taskMap = new HashMap<>();

    public static void initTimeOut() {
        try {
            timeOut = Integer.parseInt(ULTool.getCopOrConfigString("s_sdk_adv_time_out", "10"));
        } catch (NumberFormatException e) {
            timeOut = 10;
        }
    }

    public static synchronized boolean getTaskState(String advId) {
        return taskMap.containsKey(advId);
    }

    public static synchronized void startTimeOutTask(final String type, final JsonValue req) {
        final String advId = ULTool.GetJsonVal(req.asObject(), "advId", "");
        stopTimeOutTask(advId);
        SimpleTrigger task = new SimpleTrigger(timeOut * 1000L, new Runnable() {
            @Override
            public void run() {
                if (getTaskState(advId)) {
                    ULLog.e(TAG, type + " time out:" + advId);
                    ULCallBackManager.getInstance().callBackEixt(0, "time out", req.asObject());
                }
            }
        });
        taskMap.put(advId, task);
        task.start();
    }

    public static synchronized void stopTimeOutTask(String advId) {
        SimpleTrigger task = taskMap.remove(advId);
        if (task != null) {
            task.cancel();
        }
    }
}
