package cn.alletia.nga.shell.framework.plugin;

import android.content.Context;
import android.os.Build;

import cn.alletia.nga.shell.framework.asset.AssetStreams;
import cn.alletia.nga.shell.natives.SoftLinkHelper;
import cn.alletia.nga.shell.util.Closeables;
import cn.alletia.nga.shell.util.ModulePath;
import cn.alletia.nga.shell.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 插件目录帮助类
 */
public class PluginDirHelper {

    /** 插件模块目录名,同时是assets中的插件目录 */
    private static final String MODULE_DIR = "nga_plugin";

    private static final String VERSION_FILE = "version.ini";

    public static final String BACKUP_VERSION_FILE = VERSION_FILE + ".bak";

    private final Context context;
    private final ModulePath modulePath;

    public PluginDirHelper(Context context) {
        this.context = context;
        this.modulePath = new ModulePath(context.getFilesDir().getAbsolutePath()).child(MODULE_DIR);
        modulePath.toFile().mkdirs();
    }

    public String getModuleFullPath() {
        return modulePath.toString();
    }

    public String getVersionDir() {
        return modulePath.toString();
    }

    public String getVersionFileName() {
        return VERSION_FILE;
    }

    public String getBackupVersionFileName() {
        return BACKUP_VERSION_FILE;
    }

    public String getAssetsVersionPath() {
        return MODULE_DIR;
    }

    public String getLoaderApkPath() {
        return modulePath.child("loader.apk").toString();
    }

    /**
     * 创建软链接 lib -> libs/<abi>
     */
    public void createSoftLink() throws IOException {
        String target = modulePath.child("libs").child(Build.SUPPORTED_ABIS[0]).toString();
        SoftLinkHelper.getInstance().createSoftLink(target, modulePath.child("lib").toString());
    }

    /**
     * 删除未验证的插件目录
     */
    public void cleanUnverifiedDir() {
        delete(modulePath.child("unverified").toFile());
    }

    /**
     * 清空插件目录(保留lib链接),并从assets中复制插件
     */
    public void resetPlugin() throws IOException {
        File[] files = modulePath.toFile().listFiles();
        if (files != null) {
            for (File file : files) {
                if (!Files.isSymbolicLink(file.toPath())) {// 保留createSoftLink创建的lib链接
                    delete(file);
                }
            }
        }
        ModulePath assetPath = new ModulePath(MODULE_DIR);
        for (String name : context.getAssets().list(MODULE_DIR)) {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = AssetStreams.open(context, assetPath.child(name));
                output = new FileOutputStream(modulePath.child(name).toFile());
                StreamUtils.copy(input, output);
            } finally {
                Closeables.closeQuietly(input);
                Closeables.closeQuietly(output);
            }
        }
    }

    public static void delete(File file) {
        File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
