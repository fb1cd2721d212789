package cn.norrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 用户id:首次生成UUID并保存
 */
public class ULGetDeviceId {

    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ul_device_id", Context.MODE_PRIVATE);
        String userId = preferences.getString("uuid", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", userId).apply();
        }
        return userId;
    }
}
