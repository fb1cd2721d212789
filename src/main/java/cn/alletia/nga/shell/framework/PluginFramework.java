package cn.alletia.nga.shell.framework;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.alletia.nga.shell.Invoker;
import cn.alletia.nga.shell.callback.Callback;
import cn.alletia.nga.shell.log.Logger;
import cn.alletia.nga.shell.framework.update.PluginUpdater;
import cn.alletia.nga.shell.framework.plugin.PluginDirHelper;
import cn.alletia.nga.shell.natives.SoftLinkHelper;
import cn.alletia.nga.shell.stat.LoadResult;
import cn.alletia.nga.shell.stat.ResultCallback;
import cn.alletia.nga.shell.framework.stat.StatAction;
import cn.alletia.nga.shell.framework.stat.StatEvent;
import cn.alletia.nga.shell.stat.StatReporter;
import cn.alletia.nga.shell.util.VersionUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 插件框架
 * 
 */
public class PluginFramework {

    /**
     * 标志插件是否后台线程中加载中
     */
    private volatile boolean loading = false;

    /**
     * 缓存初始化插件接口的观察者
     */
    private final List<Callback<Invoker>> callbacks = new CopyOnWriteArrayList<Callback<Invoker>>();

    /**
     * loader.apk路径
     */
    private String loaderApkPath;

    /**
     * 对中台插件入口类的调用代理对象
     */
    private Invoker invoker;

    /**
     * 单例类
     */
    private PluginFramework() {}

    /**
     * 单例模式, 初始化方法
     * @return 单例的PluginFramework对象
     */
    public static PluginFramework getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 调用插件接口
     *
     * @param api 接口名
     * @param context 初始化上下文
     * @param apiArgs 接口参数
     * @return 接口执行结果
     */
    public Object invoke2(final String api, final Context context, final Object... apiArgs) {
        Object response = null;

        if (invoker == null) {
            initAsync(context, new Callback<Invoker>() {

                @Override
                public void onSuccess(Invoker data) {
                    // 调用真正接口
                    invokeInternal(api, context, apiArgs);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Logger.debug("init framework failure, code:%s, msg:%s", code, msg);
                }
            });
        } else {
            response = invokeInternal(api, context, apiArgs);
        }
        return response;
    }

    /**
     * 调用插件接口
     *
     * @param api 接口名
     * @param context 初始化上下文
     * @param apiArgs 接口参数
     * @return 接口执行结果
     */
    private Object invokeInternal(String api, Context context, Object[] apiArgs) {
        Object response = null;

        if (invoker != null) {
            int n = (apiArgs == null) ? 0 : apiArgs.length;

            Object[] realArgs = new Object[n + 2];
            realArgs[0] = context;
            realArgs[1] = loaderApkPath;

            if (apiArgs != null) {
                System.arraycopy(apiArgs, 0, realArgs, 2, n);
            }

            response = invoker.invoke(api, realArgs);
        } else {
            Logger.error("init ads framework fail, plugin is null");
        }

        return response;
    }

    /**
     * 异步加载插件
     *
     * @param context 上下文
     * @param callback 回调接口
     */
    private synchronized void initAsync(final Context context, Callback<Invoker> callback) {
        callbacks.add(callback);

        if (!loading) {
            loading = true;

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    long loadPluginStartTime = System.currentTimeMillis();
                    StatReporter.reportLoadStart();

                    loadPlugin(context, new ResultCallback<LoadResult<Invoker>>() {

                        @Override
                        public void onResult(LoadResult<Invoker> result) {
                            invoker = result.getData();
                            loading = false;

                            if (invoker != null) {
                                StatReporter.reportLoadSuccess(loadPluginStartTime, result.getStatEvents(), result.getStatMaps());
                                notifySuccess(invoker);
                            } else {
                                int code = result.getCode();
                                String msg = result.getMsg();

                                StatReporter.reportLoadFailure(loadPluginStartTime, result.getStatEvents(), result.getStatMaps());
                                notifyFailure(code, msg);
                            }
                        }
                    });
                }
            });
            executor.shutdown();
        }
    }

    /**
     * 加载中台插件
     * @param context 初始化上下文
     * @param callback 回调接口
     */
    private void loadPlugin(Context context,
                                ResultCallback<LoadResult<Invoker>> callback) {
        LoadResult<Invoker> loadResult = new LoadResult<Invoker>(null);
        loadResult.setStartTime(System.currentTimeMillis());

        LoadResult<Boolean> soLoadResult = SoftLinkHelper.getInstance().loadSoLib(context);
        loadResult.append(soLoadResult);

        // 如果加载so库失败, 则整个中台逻辑终止
        if (soLoadResult.getData()) {
            LoadResult<Invoker> pluginResult = new LoadResult<Invoker>(null);

            try {
                // 创建软链接, 清理无效目录
                PluginDirHelper dirHelper = new PluginDirHelper(context);

                dirHelper.createSoftLink();
                loadResult.addAction(StatAction.CREATE_SOFT_LINK_SUCCESS);

                dirHelper.cleanUnverifiedDir();
                loadResult.addAction(StatAction.CLEAN_UNVERIFIED_DIR_SUCCESS);

                // 检查更新包
                PluginUpdater pluginUpdater = new PluginUpdater(dirHelper.getModuleFullPath());

                if (pluginUpdater.hasUpdate(context)) {
                    loadResult.addAction(StatAction.APPLY_UPDATE_START);
                    // 生成一个可以用的"version"文件
                    String version = VersionUtils.getPatchVersion(context, dirHelper.getModuleFullPath(), pluginUpdater.getPatchPath());
                    pluginUpdater.saveVersion(version);
                }

                // 检查loader版本，清理过时的loader版本
                String assetPluginVersion = VersionUtils.getAssetVersion(context, dirHelper.getAssetsVersionPath());
                if (isPluginOutdated(dirHelper, assetPluginVersion)) {
                    loadResult.addAction(StatAction.CHECK_VERSION_FAILURE);
                    dirHelper.resetPlugin();
                    loadResult.addAction(StatAction.RESET_PLUGIN_SUCCESS);
                } else {
                    loadResult.addAction(StatAction.CHECK_VERSION_SUCCESS);
                }

                //载入Loader
                String loaderPath = dirHelper.getLoaderApkPath();

                if (!TextUtils.isEmpty(loaderPath) && new File(loaderPath).exists()) {
                    loadResult.addAction(StatAction.SELECT_LOADER_APK_PATH_SUCCESS);
                } else {
                    loadResult.addAction(StatAction.SELECT_LOADER_APK_PATH_FAILURE);
                }

                loaderApkPath = loaderPath;

                /* =============================== 核心加载逻辑 ============================== */
                pluginResult = loadPluginEntry(dirHelper.getModuleFullPath(), loaderPath);
                /* =============================== 核心加载逻辑 ============================== */
            } catch (Throwable t) {
                loadResult.setException(t);
                loadResult.setCodeAndMsg(StatEvent.CODE_INIT_ERROR, "occur exception when init framework");
            } finally {
                if (callback != null) {
                    loadResult.setData(pluginResult.getData());
                    loadResult.append(pluginResult);
                    callback.onResult(loadResult);
                }
            }
        } else if (callback != null) {
            callback.onResult(loadResult);
        }
    }

    /**
     * 判断assets目录下的插件版本是否高于模块目录下的插件版本
     * @param dirHelper 目录帮助类
     * @param assetPluginVersion assets目录下的插件版本号
     * @return assets目录下的插件版本是否更高
     */
    private boolean isPluginOutdated(PluginDirHelper dirHelper, String assetPluginVersion) {
        String modulePluginVersion = VersionUtils.getFileVersion(dirHelper.getVersionDir(), dirHelper.getVersionFileName());

        if (TextUtils.isEmpty(modulePluginVersion)) {
            modulePluginVersion = VersionUtils.getFileVersion(dirHelper.getVersionDir(), dirHelper.getBackupVersionFileName());
        }
        return VersionUtils.compareVersions(assetPluginVersion, modulePluginVersion) > 0;
    }

    /**
     * 加载插件
     *
     * @param moduleFullPath 插件模块全路径
     * @return 加载结果
     */
    private LoadResult<Invoker> loadPluginEntry(String moduleFullPath,
                                                    String loaderApkPath) {
        LoadResult<Invoker> loadResult = null;
        long startTime = System.currentTimeMillis();

        //创建DexClassLoader
        String dexOutputPath = moduleFullPath + File.separator + "odex";
        File optimizedDexOutputFile = new File(dexOutputPath);
        if (!optimizedDexOutputFile.exists()) {
            optimizedDexOutputFile.mkdirs();
        }

        final DexClassLoader loader = new DexClassLoader(loaderApkPath, dexOutputPath + File.separator, null,
                getClass().getClassLoader());

        try {
            Class<?> pluginClazz = loader.loadClass(new String(Base64.decode("Y24uc2lyaXVzLmFkcHNkay5sb2FkZXIudjIuUGx1Z2luRW50cnk=".getBytes(), Base64.DEFAULT)));

            loadResult = new LoadResult<Invoker>(null);
            loadResult.setStartTime(startTime);
            loadResult.addAction(StatAction.CREATE_CLASSLOADER_SUCCESS);

            Method method = pluginClazz.getMethod(new String(Base64.decode("Z2V0SW5zdGFuY2U=".getBytes(), Base64.DEFAULT)));
            Invoker invoker = (Invoker) method.invoke(null);

            loadResult.setData(invoker);
            loadResult.addAction(StatAction.CREATE_PLUGIN_ENTRY_SUCCESS);
        } catch (Throwable t) {
            loadResult = new LoadResult<Invoker>(null);
            loadResult.setStartTime(startTime);
            loadResult.addAction(StatAction.CREATE_PLUGIN_ENTRY_FAILURE);

            loadResult.setCodeAndMsg(StatEvent.CODE_PLUGIN_ENTRY_ERROR, "instantiate plugin entry fail");
            if (t instanceof InvocationTargetException && t.getCause() != null) {
                loadResult.setException(t.getCause());
            } else {
                loadResult.setException(t);
            }
        }

        return loadResult;
    }

    /**
     * 通知中台实例化成功
     * @param invoker 中台入口调用代理对象
     */
    private void notifySuccess(Invoker invoker) {
        for (Callback<Invoker> observer : callbacks) {
            if (observer != null) {
                observer.onSuccess(invoker);
                callbacks.remove(observer);
            }
        }
    }

    /**
     * 通知中台实例化失败
     *
     * @param code 失败代码
     * @param msg 失败消息
     */
    private void notifyFailure(int code, String msg) {
        for (Callback<Invoker> observer : callbacks) {
            if (observer != null) {
                observer.onFailure(code, msg);
                callbacks.remove(observer);
            }
        }
    }

    /**
     * 内部类实现单例模式
     *
     */
    private static class InstanceHolder {

        private static final PluginFramework INSTANCE = new PluginFramework();
    }
}
