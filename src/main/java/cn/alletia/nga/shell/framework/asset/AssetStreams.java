package cn.alletia.nga.shell.framework.asset;

import android.content.Context;

import cn.alletia.nga.shell.util.ModulePath;

import java.io.IOException;
import java.io.InputStream;

/**
 * 打开assets中的文件
 */
public final class AssetStreams {

    public static InputStream open(Context context, ModulePath path) throws IOException {
        return context.getAssets().open(path.toString());
    }
}
