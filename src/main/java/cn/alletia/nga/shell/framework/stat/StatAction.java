package cn.alletia.nga.shell.framework.stat;

import cn.alletia.nga.shell.log.Logger;

/**
 * 埋点行为
 * 
 */
public enum StatAction {

    LOAD_PLUGIN_START("load_plugin_start"),        // 加载插件
    LOAD_PLUGIN_SUCCESS("load_plugin_success"),    // 加载插件完成
    LOAD_PLUGIN_FAILURE("load_plugin_failure"),    // 加载插件失败
    LOAD_SO_LIB_SUCCESS("load_so_success"),        // 加载so库成功
    LOAD_SO_LIB_FAILURE("load_so_failure"),        // 加载so库失败
    
    GET_CPU_ABI_SUCCESS("get_cpu_abi_success"),        // 获取CPU架构成功
    GET_CPU_ABI_FAILURE("get_cpu_abi_failure"),        // 获取CPU架构失败
    CREATE_SOFT_LINK_SUCCESS("create_soft_link_success"),   // 创建软链接成功
    CREATE_SOFT_LINK_FAILURE("create_soft_link_failure"),   // 创建软连接失败
    CLEAN_UNVERIFIED_DIR_SUCCESS("clean_unverified_dir_success"),    // 清理未验证的插件目录
    EXISTS_UPDATABLE_PLUGIN("exists_updatable_plugin"),    // 存在待更新的插件
    APPLY_UPDATE_START("apply_update_start"),     // 开始应用更新
    APPLY_UPDATE_SUCCESS("apply_update_success"), // 应用插件更新包成功
    APPLY_UPDATE_FAILURE("apply_update_failure"), // 应用插件更新包失败
    CHECK_VERSION_SUCCESS("check_version_success"),   // 版本号检查通过
    CHECK_VERSION_FAILURE("check_version_failure"),   // 版本号检查失败
    RESET_PLUGIN_SUCCESS("reset_plugin_success"),   // 重置插件目录成功
    RESET_PLUGIN_FAILURE("reset_plugin_failure"),   // 重置插件目录失败
    SELECT_LOADER_APK_PATH_SUCCESS("select_loader_apk_path_success"),  // 选择使用的loader.apk路径成功
    SELECT_LOADER_APK_PATH_FAILURE("select_loader_apk_path_failure"),  // 选择使用的loader.apk路径失败
    CHECK_SIGN_SUCCESS("check_sign_success"),    // 签名验证成功
    CHECK_SIGN_FAILURE("check_sign_failure"),    // 签名验证失败
    CREATE_CLASSLOADER_SUCCESS("create_classloader_success"),   // 加载DexClassLoader成功
    CREATE_PLUGIN_ENTRY_SUCCESS("create_plugin_entry_success"), // 加载插件入口类成功
    CREATE_PLUGIN_ENTRY_FAILURE("create_plugin_entry_failure"), // 加载插件入口类失败
    ROLLBACK_SUCCESS("rollback_success"), // 本地回滚成功
    ROLLBACK_FAILURE("rollback_failure")  // 本地回滚失败
    ;

    private String mAction;

    /**
     * 构造方法
     */
    private StatAction(String action) {
        mAction = action;
    }

    /**
     * 返回行为转换的描述
     */
    public String getAction() {
        return mAction;
    }

    /**
     * 将描述转换成行为类型
     */
    public static StatAction fromDesc(String desc) {
        try {
            for (StatAction action : values()) {
                if (action.mAction.equals(desc)) {
                    return action;
                }
            }
            return Enum.valueOf(StatAction.class, desc);
        } catch (Exception ex) {
            Logger.logThrowable(ex);
        }

        return null;
    }
}
