package cn.alletia.nga.shell.util;

import java.io.File;

/**
 * 模块路径
 */
public final class ModulePath {
    private final String path;

    public ModulePath(String path) {
        this.path = path;
    }

    public ModulePath child(String name) {
        return new ModulePath(path + File.separator + name);
    }

    public File toFile() {
        return new File(path);
    }

    @Override
    public String toString() {
        return path;
    }
}
