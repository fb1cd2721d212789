package cn.alletia.nga.shell.util;

import java.nio.charset.Charset;

/**
 * 字符集工具类
 */
public final class Charsets {

    public static Charset toCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
