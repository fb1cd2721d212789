package cn.alletia.nga.shell.framework.update;

import android.content.Context;

import cn.alletia.nga.shell.framework.plugin.PluginDirHelper;
import cn.alletia.nga.shell.util.Closeables;
import cn.alletia.nga.shell.util.ModulePath;
import cn.alletia.nga.shell.util.StreamUtils;
import cn.alletia.nga.shell.util.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 插件更新:模块目录下update子目录中的更新包
 */
public class PluginUpdater {

    private static final String PATCH_DIR = "update";
    private static final String VERSION_FILE = "version.ini";

    private final ModulePath modulePath;

    public PluginUpdater(String moduleFullPath) {
        this.modulePath = new ModulePath(moduleFullPath);
    }

    /**
     * 是否有版本有效的更新包
     */
    public boolean hasUpdate(Context context) {
        return VersionUtils.hasValidVersion(context, modulePath.child(PATCH_DIR).toString());
    }

    public String getPatchPath() {
        return PATCH_DIR;
    }

    /**
     * 将更新包的文件移入模块目录(替换已有的同名文件),并写入新的版本文件,旧版本文件保存为备份
     */
    public void saveVersion(String version) throws IOException {
        File patchDir = modulePath.child(PATCH_DIR).toFile();
        File versionFile = modulePath.child(VERSION_FILE).toFile();
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File file : files) {
                File dest = modulePath.child(file.getName()).toFile();
                if (!VERSION_FILE.equals(file.getName())) {
                    PluginDirHelper.delete(dest);
                    if (!file.renameTo(dest)) {
                        throw new IOException("move update failed: " + file);
                    }
                }
            }
        }
        if (versionFile.exists() && !versionFile.renameTo(modulePath.child(PluginDirHelper.BACKUP_VERSION_FILE).toFile())) {
            throw new IOException("backup version failed: " + versionFile);
        }
        OutputStream output = null;
        try {
            output = new FileOutputStream(versionFile);
            StreamUtils.writeString("ver=" + version + "\n", output, Charset.forName("UTF-8"));
        } finally {
            Closeables.closeQuietly(output);
        }
        new File(patchDir, VERSION_FILE).delete();
        patchDir.delete();
    }
}
