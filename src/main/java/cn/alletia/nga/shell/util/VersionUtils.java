/*
 * Reads a module's version from the "ver" key of a version.ini properties file, taken either from
 * assets or from the file system, checks its format and compares dotted version strings
 * numerically. The public getters all lead into the private readVersion pair. Those build the ini
 * path with ModulePath, load it as Properties and keep an empty string when loading fails.
 * hasValidVersion feeds getFileVersion into the regex check, and isVersionAtLeast wraps
 * compareVersions, which uses isNumeric to turn malformed input into an empty version.
 */
package cn.alletia.nga.shell.util;

import android.content.Context;

import cn.alletia.nga.shell.log.Logger;
import cn.alletia.nga.shell.framework.asset.AssetStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * 版本工具类
 * 
 */
public final class VersionUtils {

    /** 版本INI文件名 */
    private static final String VERSION_INI_FILE = "version.ini";

    /** 版本键值 */
    private static final String VERSION_KEY = "ver";

    /**
     * 是否有效版本号
     * 
     * @param context
     *            {@link Context} 上下文
     * @param fullPath 模块所在完整路径
     * @return 版本是否有效
     */
    public static final boolean hasValidVersion(Context context,
            String fullPath) {
        // A file that cannot be read yields "" and a file without the key yields null; both fail
        // the regex check, so either counts as invalid.
        return isValidVersion(getFileVersion(context, fullPath));
    }

    /**
     * 获取Asset中的模块版本
     * 
     * @param context
     *            {@link Context}
     * @param modulePath
     *            模块所在完整路径
     * @return 模块版本号，文件无法读取时返回空字符串
     */
    public static String getAssetVersion(Context context, String modulePath) {
        // true selects the AssetStreams branch of readVersion instead of a FileInputStream on the
        // path.
        return readVersion(context, modulePath, true);
    }

    /**
     * 获取文件中的模块版本
     * 
     * @param context
     *            context
     * @param modulePath
     *            模块所在完整路径
     * @return 模块版本号，文件无法读取时返回空字符串
     */
    public static String getFileVersion(Context context, String modulePath) {
        return readVersion(context, modulePath, false);
    }

    /**
     * 获取模块内的 {@value #VERSION_INI_FILE} 文件中的版本号
     * 
     * @param context
     *            {@link Context}
     * @param modulePath
     *            文件模块所在完整路径路径
     * @param isDefaultModule
     *            是否为默认模块
     * @return 读取到的版本号，文件无法读取时返回空字符串
     */
    private static String readVersion(Context context, String modulePath,
            boolean isDefaultModule) {
        // Appends version.ini to the module directory, so callers pass only the module path.
        return readVersion(context, new ModulePath(modulePath)
                .child(VERSION_INI_FILE), isDefaultModule);
    }

    /**
     * 获取目录下指定文件中的版本号
     *
     * @param dir 文件所在目录
     * @param fileName 文件名
     * @return 读取到的版本号，文件无法读取时返回空字符串
     */
    public static String getFileVersion(String dir, String fileName) {
        // Context can stay null here because the false flag takes the FileInputStream branch,
        // which never reads it.
        return readVersion(null, new ModulePath(dir).child(fileName), false);
    }

    private static String readVersion(Context context, ModulePath iniPath,
            boolean isDefaultModule) {
        // Stays "" when opening or loading throws, while a file loaded without a "ver" key makes
        // getProperty return null.
        String version = "";
        Properties properties = new Properties();
        InputStream input = null;
        try {
            if (isDefaultModule) {
                input = AssetStreams.open(context, iniPath);
            } else {
                input = new FileInputStream(iniPath.toFile());
            }
            properties.load(input);
            version = properties.getProperty(VERSION_KEY);
        } catch (IOException e) {
            Logger.w("getVersion: %s", "version.ini not found, path: " + iniPath);
        } finally {
            // Runs after both success and failure, so the stream opened by either branch is
            // released.
            Closeables.closeQuietly(input);
        }
        return version;
    }

    /**
     * asset版本号是否大于等于补丁版本号
     * 
     * @param assetVersion
     *            模型asset版本
     * @param patchVersion
     *            补丁版本
     * @return boolean asset版本号是否大于等于补丁版本号
     */
    public static final boolean isVersionAtLeast(String assetVersion,
            String patchVersion) {
        // Equal versions count as at least, e.g. "1.2.0" against "1.2" compares to 0 and returns
        // true.
        return compareVersions(assetVersion, patchVersion) >= 0;
    }

    /**
     * 获取补丁版本
     * 
     * @param context
     *            上下文
     * @param moduleFullPath 模块所在完整路径
     * @param patch
     *            补丁所在子目录
     * @return 补丁版本
     */
    public static final String getPatchVersion(Context context,
            String moduleFullPath,
            String patch) {
        // Reads version.ini from the patch subdirectory, e.g. module "/m" and patch "p1" read
        // /m/p1/version.ini.
        return getFileVersion(
                context,
                moduleFullPath + File.separator + patch);
    }

    /**
     * 版本号合法性校验(正则校验)
     * 
     * @param version
     *            待校验版本
     * @return 版本号合法返回true，反之false
     */
    private static final boolean isValidVersion(String version) {
        boolean ret = false;

        if (version != null) {
            ret = Pattern.matches("\\d+(\\.\\d+){2,3}", version);
        }

        return ret;
    }

    /**
     * 比较版本号，version1大于、等于、小于version2时，返回正数、0、负数
     * 
     * @param version1
     *            版本一
     * @param version2
     *            版本二
     * @return 版本比较结果 大于等于小于确定为：1,0,-1
     */
    public static int compareVersions(String version1, String version2) {
        // 版本校验
        if (null == version1) {
            // Null is handled like a malformed version, so the steps below never see null.
            version1 = "";
        }
        if (null == version2) {
            version2 = "";
        }

        String tempV1 = version1.replaceAll("\\.", "");
        String tempV2 = version2.replaceAll("\\.", "");

        // Any character besides digits and dots turns the whole version into "", which ranks below
        // every numeric version; e.g. "1.2a" becomes "" and compares less than "0.1".
        if (!isNumeric(tempV1)) {
            version1 = "";
        }
        if (!isNumeric(tempV2)) {
            version2 = "";
        }

        if(version1.equals(version2)) {
            return 0;
        }
        // Only one side can be empty here, since equal strings already returned; the empty side is
        // the smaller.
        if (version1.isEmpty() || version2.isEmpty()) {
            return version1.isEmpty() ? -1 : 1;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        // Compares segment by segment as integers, not as text, so "1.10" beats "1.9" (10 - 9 =
        // 1). Stops at the first differing segment or at the shorter length.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                        - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }

        // 如果相同位版本都相同,再判断是否右边位都为0
        if (diff == 0) {
            for (int k = index; k < version1Array.length; k++) {
                if (Integer.parseInt(version1Array[k]) > 0) {
                    return 1;
                }
            }

            for (int k = index; k < version2Array.length; k++) {
                if (Integer.parseInt(version2Array[k]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * 验证字符串是否是数字
     * 
     * @param str
     *            字符串
     * @return true是有效数字
     */
    public static boolean isNumeric(String str) {
        // The * also matches an empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
