package cn.norrovia.utils;

import cn.norrovia.core.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 支付前的条件校验
 */
public class ULVerifyPayStatus {

    /**
     * @return payId为空时回调支付失败并返回false
     */
    public static boolean VerifyStatus(JsonValue req) {
        JsonObject payData = req != null && req.isObject() ? req.asObject() : null;
        String payId = ULTool.GetJsonVal(payData, "payId", "");
        if (!"".equals(payId)) {
            return true;
        }
        JsonObject jsonParms = new JsonObject();
        jsonParms.add("code", -1);
        jsonParms.add("msg", "payId为空");
        jsonParms.add("payId", payId);
        jsonParms.add("userData", ULTool.GetJsonVal(payData, "userData", ""));
        NorroViaManager.JsonRpcCall("/c/payResult", jsonParms);
        return false;
    }
}
