package cn.norrovia.utils;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.core.myinterface.ULIOkgo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具,回调在主线程执行
 */
public class ULOkgoUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void post(String url, String json, final ULIOkgo callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(body, call, response);
                        } else {
                            callback.onError(call, response, new IOException("http code " + response.code()));
                        }
                    }
                });
            }
        });
    }

    /**
     * 取消所有进行中的请求
     */
    public static void cancleRequest() {
        client.dispatcher().cancelAll();
    }
}
