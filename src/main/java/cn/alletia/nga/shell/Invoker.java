package cn.alletia.nga.shell;

/**
 * 插件接口的调用代理
 */
public interface Invoker {
    Object invoke(String api, Object[] args);
}
