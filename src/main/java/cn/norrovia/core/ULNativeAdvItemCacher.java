/*
 * Caches native ad responses per ad parameter, the key taken from an advId's entry in the
 * parameter list. getAdvItem queues the caller's callback under that key and calls tryGetItem,
 * which serves the response now in use while its timeout has not passed, else the next cached one,
 * else asks the ad item for that key to load and waits. The shared advCallback receives load
 * results: a success is added to the cache and, if a request was pending, tryGetItem runs again; a
 * failure fails every queued callback of that key. pollUsingItem takes the in-use response away so
 * the next request fetches a new one.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.util.Log;

import cn.norrovia.core.myinterface.ULINativeAdvItem;
import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.core.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ULNativeAdvItemCacher {

    public static final String TAG = "ULNativeAdvItemCacher";
    public static final int DEFAULT_NATIVE_RESPONSE_CACHE_TIMEOUT = 15000;//单位毫秒,超时时间
    public static final int MAX_NATIVE_RESPONSE_CACHE_TIMEOUT = 30000;//单位毫秒,最大超时时间
    //map<randomPar,adv>
    private HashMap<String, ULINativeAdvItem> nativeAdvItemMap = new HashMap<>();
    //map<randomPar,cacheQueue> 广告请求缓存队列
    private HashMap<String, Queue<Object>> nativeResponseCacheQueueMap = new HashMap<>();
    //map<randomPar,response> 当前可使用的广告请求-可重新构建单条数据对应多个渠道随机参数
    private HashMap<String, Object> nativeResponseUsingMap = new HashMap<>();
    //map<randomPar,timeOut> 单条广告请求的超时判断
    private HashMap<String,Long> nativeResponseUsingTimeOutMap = new HashMap<>();
    //map<randomPar,isRequesting> 是否请求中
    private HashMap<String,Boolean> requestingMap = new HashMap<>();
    //map<randomPar,callbackQueue> 每个参数对应的回调队列
    private HashMap<String, Queue<CacheCallback>> nativeAdvCallbackQueueMap = new HashMap<>();
    //map<advId,randomPar> 用于找到同batch的广告请求
    private HashMap<String,String> randomParamAdvIdMap = new HashMap<>();

    private JsonObject advInfoObj = null;//advId字段,
    private JsonObject paramListObj = null;//用于检索是否有对应广告位
    private Activity showActivity = null;//当前活动
    private ULINativeAdvItemCallback advCallback = null;//广告请求返回
    private ULINativeAdvItemProvider nativeAdvItemProvider = null; // 广告获取工厂

    /**
     * Replaced in the constructor by the Cop value, clamped to 0..30000 with 15000 as default.
     */
    private int responseCacheTimeout = MAX_NATIVE_RESPONSE_CACHE_TIMEOUT;

    /**
     * 获取的广告请求数据的缓存回调
     */
    public interface CacheCallback {
        void onGetAdItem(JsonObject gameJson, Object response);

        void onGetAdItemFailed(JsonObject gameJson, Object response);
    }

    public static boolean debug = true;//Debug输出Log

    //map<callback,gameJson> 返回请求数据的参数无法获取,避免回调处理Object时无参数的尴尬
    private HashMap<CacheCallback,JsonObject> nativeCallBackJsonMap = new HashMap<>();

    public ULNativeAdvItemCacher(JsonObject _advInfoObj,JsonObject _paramListObj,ULINativeAdvItemProvider provider){

        // Example: with no Cop value this is 15000, so a response taken into use at time T expires
        // at T+15000 ms.
        responseCacheTimeout = ULCop.getCopIntRange(
                ULCop.ADV_NATIVE_RESPONSE_CACHE_TIMEOUT,
                DEFAULT_NATIVE_RESPONSE_CACHE_TIMEOUT,
                0,
                MAX_NATIVE_RESPONSE_CACHE_TIMEOUT
        );
        Log.e(TAG,"ULNativeAdvItemCacher set responseCacheTimeout :" + responseCacheTimeout);
        init(_advInfoObj,_paramListObj,provider);
    }

    private void init(JsonObject _advInfoObj,JsonObject _paramListObj,ULINativeAdvItemProvider provider){

        // With no parameter list the constructor returns here, leaving the provider, copies and
        // advCallback unset.
        if(_paramListObj == null){
            Log.e(TAG,"init : _paramListObj Is Null Return !");
            return;
        }

        // Copies are parsed from text so the advId removals below do not change the caller's
        // objects.
        this.advInfoObj = JsonObject.readFrom(_advInfoObj.toString());
        this.paramListObj =  JsonObject.readFrom(_paramListObj.toString());
        this.nativeAdvItemProvider = provider;

        // Keys are copied to an array first, so removing entries inside the loop does not shift
        // the sequence being walked.
        List <String> list = advInfoObj.names();
        String[] keys = new String[list.size()];
        list.toArray(keys);

        for(int i=0;i<keys.length;i++){
            String key = keys[i];
            JsonValue paramVal = paramListObj.get(key);
            if(paramVal == null){
                Log.e(TAG,String.format("init : Advid %s Has None NativeAdvParams, Ignore This Advid !" ,key));
                advInfoObj.remove(key);
                continue;
            }

        }

        this.advCallback = new ULINativeAdvItemCallback() {
            @Override
            public void onGetItemSuccessed(JsonObject gameJson,Object response, String advParam) {

                Queue<Object> cacheQueue = getNativeResponseCacheQueue(advParam);
                // Every successful response is cached, even when no request is pending, so it can
                // serve a later getAdvItem.
                cacheQueue.offer(response);//入队
                Boolean requestingFlag = requestingMap.get(advParam);
                if(requestingFlag != null && requestingFlag){
                    requestingMap.remove(advParam);
                    tryGetItem(advParam,gameJson);//判断一次
                }
            }

            @Override
            public void onGetItemFailed(JsonObject gameJson,Object response, String advParam) {
                // A failure with no request pending is dropped and no callback is told.
                Boolean requestingFlag = requestingMap.get(advParam);
                if(requestingFlag != null && requestingFlag){
                    requestingMap.remove(advParam);
                    callFailed(advParam);
                }
            }
        };
    }

    /**
     * 设置展示广告的Activity
     * @param sActivity
     */
    public void setActivity(Activity sActivity){
        this.showActivity = sActivity;
    }

    /**
     * 分配Cache-使用随机参数分配
     * @param advParam
     * @return
     */
    private Queue<Object> getNativeResponseCacheQueue(String advParam){
        // Creates the queue on first use, so callers never get null.
        Queue<Object> queue = nativeResponseCacheQueueMap.get(advParam);
        if(queue == null){
            queue = new LinkedList<>();
            nativeResponseCacheQueueMap.put(advParam,queue);
        }
        return queue;
    }

    /**
     * 分配Callback-使用随机参数分配
     * @param advParam
     * @return
     */
    private Queue<CacheCallback> getCallbackQueue(String advParam){
        Queue<CacheCallback> queue = nativeAdvCallbackQueueMap.get(advParam);
        if(queue == null){
            queue = new LinkedList<>();
            nativeAdvCallbackQueueMap.put(advParam,queue);
        }
        return queue;
    }


    /**
     * A callback passed twice before delivery shares one gameJson entry: the later one wins and is
     * removed on the first delivery.
     */
    public void getAdvItem(String advId,JsonObject gameJson,CacheCallback callback) {
        JsonValue param = paramListObj.get(advId);
        if(param == null){
            Log.e(TAG,String.format("getAdvItem : Advid %s Has None NativeAdvParams, Ignore This Advid !" ,advId));
            callback.onGetAdItemFailed(gameJson,null);
            return;
        }
        // Several advIds can map to the same key and then share its cache, callbacks and in-use
        // response.
        String paramString = ULTool.getRandomParamBySplit(param.asString(),"\\|");
        //记录Id所对应的随机参数
        randomParamAdvIdMap.put(advId,paramString);
        //记录callback 对应的JSONObject 数据
        nativeCallBackJsonMap.put(callback,gameJson);
        //获取callback队列
        Queue<CacheCallback> queue = getCallbackQueue(paramString);//将参数中个回调请求压入添加
        queue.offer(callback);
        // Queuing the callback before tryGetItem lets a response already at hand be delivered to
        // it in the same call.
        tryGetItem(paramString,gameJson);//将回调和Json对象都进行添加
    }

    /**
     * 缓存逻辑
     * @param paramString
     */
    private void tryGetItem(String paramString,JsonObject gameJson) { // 缓存逻辑,尝试获取item
        printDebug("tryGetItem " + paramString);
        //1.判断是否有数据可使用
        Object response = nativeResponseUsingMap.get(paramString);
        Long timeOutTick = nativeResponseUsingTimeOutMap.get(paramString);//取出其中数据判断超时

        // The in-use response is kept until it expires or pollUsingItem removes it; until then
        // every request for this key gets the same object.
        if(response == null || (timeOutTick != null && timeOutTick < System.currentTimeMillis()) ){ //无可用数据或者数据超时

            response = getNativeResponseCacheQueue(paramString).poll();
            if(response == null){//2.无数据可缓存,再判断是否已经进行广告的请求,等待回调之后再进行数据更新

                Boolean requestingFlag = requestingMap.get(paramString);//判断是否已经进行了请求,请求完回调会自动进行数据重填充
                // Only one load per key is in flight; later callers wait in the queue and are
                // served when advCallback reports back.
                if(requestingFlag != null && requestingFlag){ // 已进行请求
                    return;
                }
                requestingMap.put(paramString,true);//向提供者进行单条数据的请求,请求回调仍会进入到advCallback进行分发调度

                // One ad item per key is created by the provider and reused for later loads.
                ULINativeAdvItem advItem = nativeAdvItemMap.get(paramString);
                if(advItem == null) {
                    // Without an activity the pending flag is cleared and all waiting callbacks
                    // fail at once.
                    if(showActivity == null){
                        Log.e(TAG,"tryGetItem showActivity Is Null,Ignore This Request! Please Use Function setActivity!");
                        requestingMap.remove(paramString);
                        callFailed(paramString);
                        return;
                    }
                    advItem = nativeAdvItemProvider.getItem(showActivity, paramString,advCallback);
                    nativeAdvItemMap.put(paramString, advItem);// 根据不同的广告类型获得到不同的广告对象,如果第一次申请广告的话则重新创建,否则直接从当前管理中取出
                }
                advItem.load(gameJson);
                return;
            }

            //3.将第二步获取到的数据放入到当前可用数据中
            nativeResponseUsingMap.put(paramString,response);
            // The timeout starts when a cached response is taken into use, not when it arrived.
            nativeResponseUsingTimeOutMap.put(paramString,System.currentTimeMillis()+ responseCacheTimeout);//设置可用数据的超时
        }

        //4.回调分发可用数据给各Callback
        callSuccess(paramString,response);
    }

    /**
     * Callback回调分发成功,带请求到的数据
     * @param advParam
     * @param response
     */
    private void callSuccess(String advParam,Object response){
        printDebug("tryGetItem callSuccess " + advParam);
        // Empties the whole callback queue, so every waiting caller gets the same response object.
        Queue<CacheCallback> queue = getCallbackQueue(advParam);
        while (true){
            CacheCallback callback = queue.poll();
            if(callback == null){
                return;
            }
            // Each gameJson entry is removed as its callback is served, so the map does not keep
            // delivered callbacks.
            JsonObject gameJson = nativeCallBackJsonMap.get(callback);//获取存储的Json数据
            nativeCallBackJsonMap.remove(callback);//移除映射
            callback.onGetAdItem(gameJson,response);
        }
    }

    /**
     * Callback回调广告失败,无数据
     * @param advParam
     */
    private void callFailed(String advParam){
        printDebug("tryGetItem callFailed " + advParam);
        // Drains the queue like callSuccess but passes a null response.
        Queue<CacheCallback> queue = getCallbackQueue(advParam);
        while (true){
            CacheCallback callback = queue.poll();
            if(callback == null){
                return;
            }
            JsonObject gameJson = nativeCallBackJsonMap.get(callback);
            nativeCallBackJsonMap.remove(callback);
            callback.onGetAdItemFailed(gameJson,null);
        }
    }

    /**
     * 获取广告请求数据,单独取出一条并删除
     * @param advId
     * @return
     */
    public Object pollUsingItem(String advId){
        // Uses the key last chosen for this advId in getAdvItem; before any such call it returns
        // null.
        String paramString = randomParamAdvIdMap.get(advId);
        if(paramString == null){
            ULLog.e(TAG,String.format("getNativeResponseUsingMap : Advid %s Has None randomParam, Ignore This Advid !" ,advId));
            return null;
        }
        // Removing only the response leaves its timeout entry, and tryGetItem then sees a null
        // response and fetches again.
        Object res = nativeResponseUsingMap.get(paramString);
        nativeResponseUsingMap.remove(paramString);//移除元素
        return res;
    }

    /**
     * 调试输出Log
     * @param content
     */
    public static void printDebug(String content){
        // debug starts true, so tryGetItem and the callback dispatch log until it is set false.
        if(debug) {
            ULLog.i(TAG,content);
        }
    }
}
