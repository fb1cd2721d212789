package cn.alletia.nga.shell.natives;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.alletia.nga.shell.framework.stat.StatAction;
import cn.alletia.nga.shell.framework.stat.StatEvent;
import cn.alletia.nga.shell.stat.LoadResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 软链接帮助类:读取CPU架构,用java.nio.file.Files创建软链接
 */
public class SoftLinkHelper {
    private static final SoftLinkHelper INSTANCE = new SoftLinkHelper();

    public static SoftLinkHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 准备软链接所需的CPU架构
     *
     * @return 是否可以继续加载插件
     */
    public LoadResult<Boolean> loadSoLib(Context context) {
        LoadResult<Boolean> result = new LoadResult<Boolean>(false);
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0 && !TextUtils.isEmpty(abis[0])) {
            result.addAction(StatAction.GET_CPU_ABI_SUCCESS);
            result.addAction(StatAction.LOAD_SO_LIB_SUCCESS);
            result.setData(true);
        } else {
            result.addAction(StatAction.GET_CPU_ABI_FAILURE);
            result.addAction(StatAction.LOAD_SO_LIB_FAILURE);
            result.setCodeAndMsg(StatEvent.CODE_INIT_ERROR, "get cpu abi failure");
        }
        return result;
    }

    /**
     * 创建软链接link指向target,已存在的link先删除
     */
    public void createSoftLink(String target, String link) throws IOException {
        Path linkPath = new File(link).toPath();
        Files.deleteIfExists(linkPath);
        Files.createSymbolicLink(linkPath, new File(target).toPath());
    }
}
