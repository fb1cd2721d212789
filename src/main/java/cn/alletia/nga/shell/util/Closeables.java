package cn.alletia.nga.shell.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流的工具类
 */
public final class Closeables {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // 忽略关闭异常
            }
        }
    }
}
