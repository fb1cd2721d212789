package cn.alletia.nga.shell.callback;

/**
 * 异步结果回调
 */
public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg);
}
