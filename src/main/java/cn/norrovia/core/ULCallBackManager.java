package cn.norrovia.core;

import cn.norrovia.utils.ULTimeOut;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

/**
 * 广告结果回调管理:每次广告请求只回调游戏一次
 */
public class ULCallBackManager {
    private static final String TAG = "ULCallBackManager";
    private static ULCallBackManager instance = null;

    /**
     * map<advId,request> 未回调的广告请求
     */
    private final HashMap<String, JsonObject> requestMap = new HashMap<>();

    public static synchronized ULCallBackManager getInstance() {
        if (instance == null) {
            instance = new ULCallBackManager();
        }
        return instance;
    }

    public synchronized void callBackInit(JsonObject req) {
        requestMap.put(ULTool.GetJsonVal(req, "advId", ""), req);
    }

    /**
     * 回调广告结果给游戏
     *
     * @param code 结果码
     * @param msg  结果信息
     * @param req  广告请求
     */
    public synchronized void callBackEixt(int code, String msg, JsonObject req) {
        String advId = ULTool.GetJsonVal(req, "advId", "");
        ULTimeOut.stopTimeOutTask(advId);
        if (requestMap.remove(advId) == null) {
            ULLog.e(TAG, "callBackEixt: advId " + advId + " has been called back");
            return;
        }
        JsonObject result = new JsonObject();
        result.add("advId", advId);
        result.add("userData", ULTool.GetJsonVal(req, "userData", ""));
        result.add("code", code);
        result.add("msg", msg);
        NorroViaManager.JsonRpcCall("/c/advResult", result);
    }
}
