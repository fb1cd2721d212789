/*
 * Callback for an OkHttp call: success passes a result object, and failure passes an exception.
 */
package cn.norrovia.core.myinterface;

import okhttp3.Call;
import okhttp3.Response;

public interface ULIOkgo {
    public void onSuccess(Object result, Call call, Response response);

    public void onError(Call call, Response response, Exception e);
}
