/*
 * Connects a game to a set of SDK modules through static state. init stores the activity and
 * listener, builds the channel-info JSON, sets up timeouts and the base SDK, then creates every
 * configured module by reflection into the shared class and object maps. Game requests arrive as
 * JSON through JsonAPI and are either routed to the pay, ad, exit, web view and more-game handlers
 * or forwarded as ULEventDispatcher events. Replies go back through JsonRpcCall, which posts to
 * the main thread and buffers messages in msgList until the game sends /c/setVersion. Lifecycle
 * hooks dispatch an event and also report the stage to the game.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.norrovia.core.myinterface.ULISdk;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.reflecter.NorroViaListener;
import cn.norrovia.reflecter.NorroViaReflecter;
import cn.norrovia.utils.ULGetDeviceId;
import cn.norrovia.utils.ULNotchPhone;
import cn.norrovia.utils.ULTimeOut;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.ULVerifyPayStatus;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so there is one SDK session per process. The two module maps are never
 * cleared here, so a name registered once keeps its first class and instance.
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    /**
     * 游戏Activity
     */
    private static Activity gameActivity;
    /**
     * 游戏设置的回调函数
     */
    public static NorroViaListener sdkListener;
    /**
     * 初始化的Class保存
     */
    public static Map<String, Class<?>> moduleClassMap = new HashMap<>();
    /**
     * 初始化的Object保存
     */
    public static Map<String, Object> moduleObjectMap = new HashMap<>();
    /**
     * 初始化获取的渠道参数加载成功后的变量
     */
    public static JsonObject baseChannelInfo = null;
    /**
     * 游戏是否已调用setVersion
     */
    private static boolean isInit = false;
    /**
     * setVersion之前发往游戏的消息缓存
     */
    private static ArrayList<String> msgList = new ArrayList<>();

    /**
     * 初始化SDK
     *
     * @param context  上下文
     * @param listener 游戏回调
     */
    public static void init(Activity context, NorroViaListener listener) {
        // gameActivity must be set before ResultChannelInfo runs, because that method reads the
        // activity through getGameActivity for the user id and package version.
        gameActivity = context;
        sdkListener = listener;

        // 初始化channelInfo并获取SDK参数配置
        baseChannelInfo = ResultChannelInfo();

        // 初始化超时时间
        ULTimeOut.initTimeOut();

        // 初始化渠道参数
        ULModuleBaseSdk.init();

        // 初始化配置中的所有模块
        initModuleClass();

        // 在主Activity初始化sdk的时候进行分发
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnInitSdkInMainActivity", gameActivity);
    }

    /**
     * 刘海屏适配函数
     *
     * @param objs 需要布局的控件
     */
    public static void initView(Object... objs) {
        // Needs init to have set gameActivity. The first four entries are used as the top, left,
        // bottom and right margins, in that order.
        int[] size = ULNotchPhone.getNotchSize(gameActivity);
        for (int i = 0; i < objs.length; i++) {
            // Every argument is cast to View and its params to FrameLayout.LayoutParams. A
            // non-View argument, or a view whose params are of another type, throws
            // ClassCastException.
            View view = (View) objs[i];
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // A view that has no parent yet has no params, so wrap-content params are created to
            // carry the margins.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // The margins are replaced, not added to, so calling this twice on the same view gives
            // the same layout.
            layoutParams.topMargin = size[0];
            layoutParams.leftMargin = size[1];
            layoutParams.bottomMargin = size[2];
            layoutParams.rightMargin = size[3];
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化各广告模块及其展示优先级
     */
    public static void initAdv() {
        // 硬广告展现数组
        HashMap<ULModuleBaseAdv.advType, String[]> advModuleArrayMap = new HashMap<>();
        // 插入开屏广告
        advModuleArrayMap.put(ULModuleBaseAdv.advType.typeSplash, ULTool.getCopOrConfigString(ULCop.ADV_SHOW_SPLASH_LIST, "").split("_"));
        // 插入插屏广告
        advModuleArrayMap.put(ULModuleBaseAdv.advType.typeInterstitial, ULTool.getCopOrConfigString(ULCop.ADV_SHOW_INTER_LIST, "").split("_"));
        // 插入视频广告
        advModuleArrayMap.put(ULModuleBaseAdv.advType.typeVideo, ULTool.getCopOrConfigString(ULCop.ADV_SHOW_VIDEO_LIST, "").split("_"));
        // 插入banner广告
        advModuleArrayMap.put(ULModuleBaseAdv.advType.typeBanner, ULTool.getCopOrConfigString(ULCop.ADV_SHOW_BANNER_LIST, "").split("_"));
        // 插入URL广告
        advModuleArrayMap.put(ULModuleBaseAdv.advType.typeUrl, ULTool.getCopOrConfigString(ULCop.ADV_SHOW_URL_LIST, "").split("_"));
        // 插入嵌入广告
        advModuleArrayMap.put(ULModuleBaseAdv.advType.typeEmbedded, ULTool.getCopOrConfigString(ULCop.ADV_SHOW_EMBEDDED_LIST, "").split("_"));

        //————————————————初始化硬广————————————————//

        // 去除子广告名字重复的进行单一初始化
        ArrayList<String> initAdvArrayList = new ArrayList<>();
        // 整理出所有广告模块(不关注执行顺序)
        for (Map.Entry<ULModuleBaseAdv.advType, String[]> entry : advModuleArrayMap.entrySet()) {
            // Each config string is split on "_", so "A_B" yields A and B. An empty setting splits
            // to a single empty string, which the check below skips.
            for (String p : entry.getValue()) {
                // Removing duplicates means a module listed under several ad types is instantiated
                // only once.
                if (!"".equals(p) && !initAdvArrayList.contains(p)) {
                    initAdvArrayList.add(p);
                }
            }
        }
        // The names are gathered in HashMap iteration order, so modules are created in no
        // particular order, not in config order.
        String[] initAdvArray = initAdvArrayList.toArray(new String[initAdvArrayList.size()]);
        // 根据名字搜索到对应的Class，并进行初始化
        try {
            // Passing ULModuleBaseAdv skips classes that don't extend it. A name already
            // registered by initModuleClass keeps its existing instance.
            initModuleClassByClass(initAdvArray, ULModuleBaseAdv.class);
        } catch (Exception e) {
            Log.e(TAG, "initAdv: initModuleClassByClass error");
            e.printStackTrace();
        }
        // 初始化每个子广告的基础信息
        for (String p : initAdvArray) {

            // A name whose class was missing or whose constructor failed has no entry, so get
            // returns null and the module is skipped.
            ULModuleBaseAdv advObj = (ULModuleBaseAdv) moduleObjectMap.get(p);
            if (advObj != null) {

                // 获取子广告各种广告类型的顺序，设置对应显示顺序，用优先级的办法，-2为不显示
                HashMap<ULModuleBaseAdv.advType, Integer> advPriorityMap = new HashMap<>();
                // Each ad type gets a rank for this module. In the list A_B_C, A gets 3, B gets 2
                // and C gets 1, so an earlier position gives a higher number.
                for (Map.Entry<ULModuleBaseAdv.advType, String[]> entry : advModuleArrayMap.entrySet()) {
                    List list = Arrays.asList(entry.getValue());
                    int idx = list.indexOf(p);
                    if (idx != -1) {
                        idx = list.size() - idx;
                    } else {
                        // -2 marks an ad type whose list doesn't name this module, meaning it is
                        // not shown for that type.
                        idx = -2;
                    }
                    advPriorityMap.put(entry.getKey(), idx);
                }

                // Each module receives its rank for all six ad types, including the -2 entries.
                advObj.initModuleBaseAdv(advPriorityMap);
            }
        }
    }

    /**
     * 将配置中的所有模块实例化
     */
    public static void initModuleClass() {
        try {
            // No filter class is given, so every listed module is created whatever its type.
            // Failures for a single class are handled inside the loop; this catch only logs what
            // escapes it.
            initModuleClassByClass(ULConfig.getModuleList(), null);
        } catch (Exception e) {
            Log.e(TAG, "initModuleClass: initModuleClassByClass error");
            e.printStackTrace();
        }
    }

    /**
     * 将对应的模块名反射成object并实例化,将初始化过的class存储
     *
     * @param moduleNameList 所有需要初始化的module名字s
     * @param clazz          所有需要过滤的父类
     */
    public static void initModuleClassByClass(String[] moduleNameList, Class<?> clazz) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, InstantiationException {
        for (String aModuleNameList : moduleNameList) {
            // Names are simple class names in one package; "X" resolves to
            // cn.norrovia.module.sdk.X.
            String moduleClassFullName = "cn.norrovia.module.sdk." + aModuleNameList;
            Class objClass;
            try {
                objClass = Class.forName(moduleClassFullName);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "initModuleClassByClass: class " + moduleClassFullName + "not found ,continue");
                // A missing class is logged and skipped, so one bad name doesn't stop the rest.
                continue;
            }
            // 检查是否符合类型,不符合继续循环
            // 判断是否有过滤器,有的话判断父类继承
            if (moduleClassMap.containsKey(aModuleNameList)) {
                // A name already in moduleClassMap is skipped, so calling this from both
                // initModuleClass and initAdv never creates a second instance.
                continue;
            }
            if (clazz != null) {
                // isAssignableFrom also accepts the filter class itself, not only its subclasses.
                if (!clazz.isAssignableFrom(objClass)) {
                    continue;
                }
            }
            Object obj;
            try {
                // getConstructor finds only a public no-argument constructor, so a module without
                // one fails here and is skipped.
                obj = objClass.getConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "initModuleClassByClass: class " + moduleClassFullName + " init error ,continue");
                e.printStackTrace();
                // A failed name is not registered, so a later call tries to create it again.
                continue;
            }
            // 存起来初始化过的路径
            moduleClassMap.put(aModuleNameList, objClass);
            // 为了初始化监听,新增所有模块实例化
            moduleObjectMap.put(aModuleNameList, obj);
        }
    }

    public static Activity getGameActivity() {
        // Returns null until init has run.
        return gameActivity;
    }

    /**
     * 游戏调用SDK的接口
     *
     * @param paramInJson 方法名字和参数
     * @return 方法结果
     */
    public static String JsonAPI(String paramInJson) {
        // Always returns an empty string. Results reach the game later through JsonRpcCall.
        String resultJson = "";
        ULLog.e(TAG, "JsonAPI:" + paramInJson);
        // Expects a JSON object with a string "cmd". "data" is passed on as found. Nothing here
        // catches parse errors, so malformed input throws to the caller.
        JsonObject json = JsonObject.readFrom(paramInJson);
        String cmd = json.get("cmd").asString();
        JsonValue data = json.get("data");
        switch (cmd) {
            case "/c/openPay":
                openPay(data);
                break;

            case "/c/exitGame":
                exitGame(data);
                break;

            case "/c/openAdv":
                openAdv(data);
                break;

            case "/c/setVersion":
                // setVersion之前缓存的消息在此时发出去
                ULLog.e(TAG, "baseChannelInfo:" + baseChannelInfo);
                // isInit is set first so that channelInfoResult, and any reply posted from now on,
                // goes straight to the listener. The buffered messages are flushed first, keeping
                // their order ahead of the new ones.
                isInit = true;
                JsonRpcCallQueue();
                JsonRpcCall("/c/channelInfoResult", baseChannelInfo);
                // The reissue event fires only after the game has declared itself ready.
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenReissue", null);
                break;

            case "/c/openShare":
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenShare", data);
                break;

            case "/c/ulWebView":
                ULWebView.ulWebView(data);
                break;

            case "/c/openUlMoreGame":
                ULMoreGame.showMoreGame();
                break;

            default:
                // Any other command is dispatched with the command path itself as the event name,
                // so a module can handle a path by registering for that name.
                ULLog.i(TAG, "CMD----->>>>" + cmd);
                ULEventDispatcher.getInstance().dispatchEventWith(cmd, data);
                break;
        }
        return resultJson;
    }

    /**
     * 初始化SDK将参数返回给游戏
     *
     * @return 参数Json
     */
    public static JsonObject ResultChannelInfo() {
        // Returns null only if creating the object fails. An error later in the try leaves a
        // partly filled object, which is still returned.
        JsonObject channelInfoObj = null;
        try {
            channelInfoObj = new JsonObject();
            // Reads gameActivity, so this must run after init has stored it.
            channelInfoObj.add("uuid", ULGetDeviceId.getUserId(getGameActivity()));
            channelInfoObj.add("sdcardPath", ULTool.getExternalStoragePath());
            channelInfoObj.add("packageVersion", ULTool.getVersion(getGameActivity()));
            boolean isMoreGame = ULCop.getCopBoolean(ULCop.SDK_MORE_GAME, false);
            channelInfoObj.add("isMoreGame", isMoreGame);
            // "-1" is used when the config has no cop_channel_id.
            channelInfoObj.add("copChannelId", ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "cop_channel_id", "-1"));
            // set replaces any existing value under the key, unlike add.
            channelInfoObj.set("norroviaVersion", ULConfig.getSdkVersion());
            //判断是否有UL自主广告
            String advH5Url = ULCop.getCopString(ULCop.ADV_H5_URL, "");
            // isShowUrlAdIcon is true exactly when a non-empty H5 ad URL is configured.
            if ("".equals(advH5Url)) {
                // 无UL广告
                channelInfoObj.set("isShowUrlAdIcon", false);
            } else {
                channelInfoObj.set("isShowUrlAdIcon", true);
            }
            //判断是否有UL更多游戏
            String urlMoreGame = ULCop.getCopString(ULCop.UL_MORE_GAME_URL, "");
            // isULMoreGame follows the same rule for the more-game URL.
            if ("".equals(urlMoreGame)) {
                // 无UL更多游戏
                channelInfoObj.set("isULMoreGame", false);
            } else {
                channelInfoObj.set("isULMoreGame", true);
            }
            // copInfo is added as a JSON string value, not as a nested object.
            channelInfoObj.set("copInfo", ULCop.getCopJsonString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelInfoObj;
    }

    public static void JsonRpcCall(final String cmd, final JsonValue dataObj) {
        // Posting to the main looper means the listener is always called on the UI thread, in
        // posting order, whichever thread the caller uses.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject rpcCallJsonObj = new JsonObject();
                rpcCallJsonObj.add("cmd", cmd);
                rpcCallJsonObj.add("data", dataObj);
                ULLog.e(TAG, "JsonRpcCall:" + rpcCallJsonObj.toString());
                // The dispatcher sees every message, including those still buffered before
                // setVersion.
                ULEventDispatcher.getInstance().dispatchEventWith("eventOnJsonRpcCall", rpcCallJsonObj.toString());
                // Before setVersion the game may not be ready, so the serialized message is kept
                // for JsonRpcCallQueue.
                if (!isInit) {
                    msgList.add(rpcCallJsonObj.toString());
                } else {
                    sdkListener.onResponse(rpcCallJsonObj.toString());
                }
            }
        });
    }

    /**
     * Called only from the setVersion branch. It sends buffered messages in arrival order, then
     * empties the list so none is sent twice.
     */
    private static void JsonRpcCallQueue() {
        if (!(msgList.size() == 0)) {
            for (String msg : msgList) {
                ULLog.e(TAG, "JsonRpcCallQueue:" + msg);
                sdkListener.onResponse(msg);
            }
            msgList.clear();
        }
    }

    /**
     * Same as the JsonValue overload, except that parms is parsed as a JSON object inside run.
     * Malformed text therefore throws on the main thread, not at the caller.
     */
    public static void JsonRpcCall(final String cmd, final String parms) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject rpcCallJsonObj = new JsonObject();
                rpcCallJsonObj.add("cmd", cmd);
                rpcCallJsonObj.add("data", JsonObject.readFrom(parms));
                ULLog.e(TAG, "JsonRpcCall:" + rpcCallJsonObj.toString());
                ULEventDispatcher.getInstance().dispatchEventWith("eventOnJsonRpcCall", rpcCallJsonObj.toString());
                if (!isInit) {
                    msgList.add(rpcCallJsonObj.toString());
                } else {
                    sdkListener.onResponse(rpcCallJsonObj.toString());
                }
            }
        });
    }

    /**
     * 打开支付
     *
     * @param obj obj
     */
    public static void openPay(JsonValue obj) {
        ULLog.e(TAG + "，openPay");
        // 验证是否满足支付的条件
        if (!ULVerifyPayStatus.VerifyStatus(obj)) {
            ULLog.e(TAG, "JsonAPI stop run next step! because ULVerifyPayStatus is False!");
            return;
        }

        // 判断是否使用UL支付
        String payId = obj.asObject().get("payId").asString();
        // obj must be an object with a string "payId". Its policy decides which pay events fire.
        int payPolicy = ULModuleBaseSdk.getBasePayInfoPolicy(payId);
        switch (payPolicy) {
            // The UL pay policy gets only eventOpenULPay. Every other policy gets
            // eventPrepareOpenPay and then eventOpenPay, in that order.
            case ULISdk.PAY_POLICY_ULPAY:
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenULPay", obj);
                break;

            default:
                ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareOpenPay", obj);
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenPay", obj);
                break;
        }
    }

    /**
     * 根据发过来的类型进行广告类型控制
     *
     * @param obj obj
     */
    public static void openAdv(JsonValue obj) {
        // obj must be an object with a string "advId".
        ULLog.i(TAG, "openAdv:----start:" + obj.asObject().toString());

        // 获取当前广告类型
        String advId = obj.asObject().get("advId").asString();
        String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
        // An empty type means the id is not in the ad config, so the request ends before any
        // timeout, callback or count is set up.
        if ("".equals(advType)) {
            ULLog.e(TAG, "无此广告类型,请检查配置");
            return;
        }
        // 如果该广告正在展示中
        if (ULTimeOut.getTaskState(advId)) {
            // A running timeout task for this advId counts as the ad still showing. The repeat
            // request is dropped without a callback.
            ULLog.e("ULTimeOut", "广告展示中,请勿重复展示!");
            return;
        }
        // 开启超时任务
        ULTimeOut.startTimeOutTask("openAdv", obj);
        // callBack初始化
        ULCallBackManager.getInstance().callBackInit(obj.asObject());

        // 广告请求数+1
        ULAccountTask.postData(new String[]{String.valueOf(3), "", advType, "totalAdvRequest", ""});

        // 根据类型进行展示
        switch (advType) {
            // Each type fires a prepare event, then a show event. A false result from the show
            // dispatch is treated as "no ad shown" and reported with code 0 through callBackEixt.
            case "video":
                ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowVideoAdv", obj);
                boolean hasVideoAdv = ULEventDispatcher.getInstance().dispatchEventWith("eventShowVideoAdv", obj);
                if (!hasVideoAdv) {
                    ULCallBackManager.getInstance().callBackEixt(0, "show adv failed", obj.asObject());
                }
                break;

            case "interstitial":
                ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowIntersititialAdv", obj);
                boolean hasInterAdv = ULEventDispatcher.getInstance().dispatchEventWith("eventShowIntersititialAdv", obj);
                if (!hasInterAdv) {
                    ULCallBackManager.getInstance().callBackEixt(0, "show adv failed", obj.asObject());
                }
                break;

            // A failed splash sends no failure callback; it removes the splash screen instead.
            case "splash":
                ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowSplashAdv", obj);
                boolean hasSplashAdv = ULEventDispatcher.getInstance().dispatchEventWith("eventShowSplashAdv", obj);
                if (!hasSplashAdv) {
                    ULSplashActivity.removeULSplash();
                }
                break;

            case "banner":
                ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowBannerAdv", obj);
                boolean hasBannerAdv = ULEventDispatcher.getInstance().dispatchEventWith("eventShowBannerAdv", obj);
                if (!hasBannerAdv) {
                    ULCallBackManager.getInstance().callBackEixt(0, "show adv failed", obj.asObject());
                }
                break;

            case "url":
                ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowUrlAdv", obj);
                boolean hasUrlAdv = ULEventDispatcher.getInstance().dispatchEventWith("eventShowUrlAdv", obj);
                if (!hasUrlAdv) {
                    ULCallBackManager.getInstance().callBackEixt(0, "show adv failed", obj.asObject());
                }
                break;
            case "embedded":
                ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShowEmbeddedAdv", obj);
                boolean hasEmbedded = ULEventDispatcher.getInstance().dispatchEventWith("eventShowEmbeddedAdv", obj);
                if (!hasEmbedded) {
                    ULCallBackManager.getInstance().callBackEixt(0, "show adv failed", obj.asObject());
                }
                break;

            // Types outside these six end here, after the timeout task, the callback setup and the
            // request count have already started.
            default:
                break;
        }
    }

    public static void onCreate() {
    }

    /**
     * Each lifecycle hook dispatches its event, then tells the game the stage through
     * /c/lifeCycle. Before setVersion these messages are buffered.
     */
    public static void onStart() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnStart", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onStart");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onResume() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnResume", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onResume");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onPause() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnPause", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onPause");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onStop() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnStop", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onStop");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onRestart() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnRestart", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onRestart");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onDestroy() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnDestroy", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onDestroy");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners receive requestCode, resultCode and data as an Object array, in that order.
        Object[] dataObj = new Object[]{requestCode, resultCode, data};
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnActivityResult", dataObj);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onActivityResult");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onBackPressed() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnBackPressed", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onBackPressed");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        // The event carries null; newConfig is not passed to listeners.
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnConfigurationChanged", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onConfigurationChanged");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onAttachedToWindow() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnAttachedToWindow", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onAttachedToWindow");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }

    public static void onNewIntent(Intent intent) {
        // The event carries null; the intent is not passed to listeners.
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnNewIntent", null);
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("lifeCycle", "onNewIntent");
        JsonRpcCall("/c/lifeCycle", jsonParms);
    }


    /**
     * 游戏退出
     *
     * @param obj obj
     */
    public static void exitGame(JsonValue obj) {
        // 判断是否开启退出
        boolean isThirdExit = ULTool.GetJsonValBoolean(baseChannelInfo, "isThirdExit", false);
        // isThirdExit is read from baseChannelInfo, with false when absent; ResultChannelInfo
        // doesn't set this key. When false, only eventExitGameWithoutThird fires.
        if (isThirdExit) {
            // 走正常的退出流程
            ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareExitGame", obj);
            ULEventDispatcher.getInstance().dispatchEventWith("eventExitGame", obj);
        } else {
            // 如果未开启退出
            ULEventDispatcher.getInstance().dispatchEventWith("eventExitGameWithoutThird", obj);
        }
    }

    /**
     * 监听物理按键处理
     *
     * @param keyEvent 按键事件
     */
    public static void dispatchKeyEvent(KeyEvent keyEvent) {
        // Only the key-up of a volume key is handled, so each press is acted on once. All other
        // keys are ignored.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            try {
                final String className = "cn.norrovia.module.modulecheck.MCULManager";
                // The key code is passed as a decimal string to a method looked up by reflection.
                // If the class or method is absent, the exception is caught and only logged.
                NorroViaReflecter.invokeMethod(className, "onBackPressed", null, new Class[]{String.class}, new Object[]{String.valueOf(keyEvent.getKeyCode())});
            } catch (Exception e) {
                ULLog.e(TAG, "测试模块未添加!");
            }
        }
    }
}
