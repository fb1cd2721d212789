package cn.norrovia.module.sdk;

import android.content.Context;

import cn.norrovia.account.ULAccountBean;
import cn.norrovia.account.ULAccountDBManager;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULIOkgo;
import cn.norrovia.utils.ULOkgoUtils;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 账号数据上报:先存入数据库,再上报数据库中的数据,成功后删除已上报的数据
 */
public class ULAccountTask {
    private static final String TAG = "ULAccountTask";
    // 上报中的数据未返回前不再上报,避免重复上报
    private static boolean uploading = false;

    public static void postData(String[] fields) {
        Context context = NorroViaManager.getGameActivity() != null ? NorroViaManager.getGameActivity() : ULSplashActivity.splashActivity;
        if (context == null) {
            ULLog.e(TAG, "postData: no context");
            return;
        }
        JsonArray row = new JsonArray();
        for (String field : fields) {
            row.add(field);
        }
        final ULAccountDBManager dbManager = ULAccountDBManager.getInstance(context);
        dbManager.addData(row.toString());

        String url = ULTool.getCopOrConfigString("s_sdk_account_url", "");
        if ("".equals(url) || uploading) {
            return;
        }
        ArrayList<ULAccountBean> beans = dbManager.getCountUpData();
        JsonArray upData = new JsonArray();
        for (ULAccountBean bean : beans) {
            upData.add(JsonValue.readFrom(bean.getUpData()));
        }
        final int lastId = beans.get(beans.size() - 1).getId();
        uploading = true;
        ULOkgoUtils.post(url, upData.toString(), new ULIOkgo() {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                uploading = false;
                dbManager.deleteData(lastId);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                uploading = false;
                ULLog.e(TAG, "postData failed: " + e);
            }
        });
    }
}
