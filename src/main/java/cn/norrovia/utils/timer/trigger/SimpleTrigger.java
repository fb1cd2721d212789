package cn.norrovia.utils.timer.trigger;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延时执行一次的触发器
 */
public class SimpleTrigger {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final Runnable task;

    public SimpleTrigger(long delayMillis, Runnable task) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    public void start() {
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
