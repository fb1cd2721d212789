package cn.alletia.nga.shell.stat;

/**
 * 加载结果回调
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
