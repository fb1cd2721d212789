/*
 * Base class for SDK modules that handle pay and exit requests in a priority-ordered chain of
 * event listeners. The static init reads the four priorities from Cop values, and the constructor
 * picks the operator or channel pair from the subclass's getSortLevel before registering its
 * listeners. A prepare event makes each module register a one-shot handler for the matching
 * open-pay or exit event at its priority; the first handler to run stops propagation and handles
 * the request. When a subclass reports a failed or cancelled pay, or a confirmed exit, the event
 * is dispatched again to the next module; if none is left, the final result goes to the game
 * through NorroViaManager.JsonRpcCall.
 */
package cn.norrovia.core;

import cn.norrovia.core.myinterface.ULISdk;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULOkgoUtils;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public abstract class ULModuleBaseSdk extends ULModuleBase implements ULISdk{
    //支付以及退出的优先级
    public static int PAY_PRIORITY_OPERATOR = 1000;
    /**
     * Initial values match the defaults in getCopPriority, so they only hold if init is never
     * called; each instance reads them once, in its constructor.
     */
    public static int PAY_PRIORITY_CHANNEL = 100;
    public static int EXIT_PRIORITY_OPERATOR = 100;
    public static int EXIT_PRIORITY_CHANNEL = 1000;

    //-----------------------------------------------------------------------------
    //从Cop获取支付以及退出的优先级
    public static void init(){
        getCopPriority();
    }

    /**
     * The defaults passed here equal the field initial values, so a missing Cop key leaves that
     * priority unchanged.
     */
    private static void getCopPriority() {
        PAY_PRIORITY_OPERATOR = ULCop.getCopInt(ULCop.PAY_PRIORITY_OPERATOR,1000);
        PAY_PRIORITY_CHANNEL = ULCop.getCopInt(ULCop.PAY_PRIORITY_CHANNEL,100);
        EXIT_PRIORITY_CHANNEL = ULCop.getCopInt(ULCop.EXIT_PRIORITY_CHANNEL,1000);
        EXIT_PRIORITY_OPERATOR = ULCop.getCopInt(ULCop.EXIT_PRIORITY_OPERATOR,100);
    }

    /**
     * Runs before subclass field initializers, so getSortLevel must not rely on subclass fields;
     * init must run first for Cop priorities to apply to this instance.
     */
    public ULModuleBaseSdk(){
        initCallBack();
        boolean isOperator = getSortLevel() == sortLoopLevel.levelOperator;
        // An operator defaults to pay 1000 and exit 100, a channel to pay 100 and exit 1000.
        ulPriority.setPayPriority(isOperator ? PAY_PRIORITY_OPERATOR : PAY_PRIORITY_CHANNEL);
        ulPriority.setExitPriority(isOperator ? EXIT_PRIORITY_OPERATOR : EXIT_PRIORITY_CHANNEL);
        setListener();
    }

    public abstract void onPayResult(payState state);
    public abstract void onExitGameResult(exitState state);

    public abstract JsonObject getPayInfoObj();  // 获取payInfo 报文
    public abstract sortLoopLevel getSortLevel(); // 获取轮询方式

    /**
     * 从基础计费信息中获取对应档位的支付策略
     * @param payId 元宝信息
     * @return 对应档位的payPolicy,不存在时返回1
     */
    public static int getBasePayInfoPolicy(String payId){
        // Example: if the base info holds payId "p1" with payPolicy 2, the result is 2; a missing
        // payId or a missing payPolicy field gives PAY_POLICY_DEFAULT.
        JsonObject basePayInfo = getBasePayInfo();
        JsonObject curPayInfo = ULTool.GetJsonValObject(basePayInfo,payId,null);
        if(curPayInfo != null){// 基础计费信息中存在该元宝档位
            return ULTool.GetJsonValInt(curPayInfo,"payPolicy",PAY_POLICY_DEFAULT);
        }
        return PAY_POLICY_DEFAULT;
    }

    static private JsonObject basePayInfoObj = null;

    /**
     * 获取基础的计费信息
     * @return 返回基础的计费信息
     */
    public static JsonObject getBasePayInfo(){
        // The config lookup runs once and is then reused; if the key is absent the field stays
        // null and the lookup repeats on the next call.
        if(basePayInfoObj == null){
            basePayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(),"s_sdk_common_base_pay_info",null);
        }
        return basePayInfoObj;
    }

    ULEvent.EventCallBack openPayCallback = null;
    ULEvent.EventCallBack exitGameCallback = null;
    /**
     * Each callback is built once per instance, so every once() registration hands the dispatcher
     * the same object.
     */
    void initCallBack(){ // 初始化CallBack
        openPayCallback = new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Stopping propagation keeps lower-priority modules from seeing this dispatch;
                // they only get the request if payResult dispatches it again.
                event.stopImmediatePropagation();//在ULModuleBaseSdk中处理
                onOpenPay((JsonValue) event.data);
            }
        };

        exitGameCallback = new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();//阻止分发,在ULModuleBaseSdk中进行处理
                onExitGame((JsonValue) event.data);
            }
        };
    }

    void setListener(){//添加设置
        //准备调用支付
        ULEventDispatcher.getInstance().addEventListener("eventPrepareOpenPay", ulPriority.getPayPriority(), new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                prepareOpenPay();
            }
        });

        //设置退出接口,每个类只会添加一次
        ULEventDispatcher.getInstance().addEventListener("eventPrepareExitGame", ulPriority.getExitPriority(), new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                prepareExitGame();
            }
        });

        //不考虑第三方结果的退出
        ULEventDispatcher.getInstance().addEventListener("eventExitGameWithoutThird", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();//阻止分发,在ULModuleBaseSdk中进行处理
                gameExit((JsonValue) event.data);
            }
        });
    }

    /**
     * 直接退出
     */
    private void gameExit(JsonValue data){
        // The data argument is ignored; the game is told of the exit, pending requests are
        // cancelled and modules disposed before the activity is finished and the process killed.
        JsonObject exitInfo = new JsonObject();
        exitInfo.add("code",1);
        NorroViaManager.JsonRpcCall("/c/exitGame",exitInfo);
        ULOkgoUtils.cancleRequest();
        ULEventDispatcher.getInstance().dispatchEventWith("eventDisposeModule",null);//清理模块
        NorroViaManager.getGameActivity().finish();
        System.exit(0);// 杀掉游戏进程
    }

    /**
     * 准备进行支付啦
     */
    void prepareOpenPay(){
        //使用once只调用一次
        ULEventDispatcher.getInstance().once("eventOpenPay", ulPriority.getPayPriority(), openPayCallback);
    }

    /**
     * 准备进行退出游戏
     */
    void prepareExitGame(){
        // Registered anew on each prepare event, so a module handles at most one exit request per
        // prepare.
        ULEventDispatcher.getInstance().once("eventExitGame", ulPriority.getExitPriority(), exitGameCallback);
    }

    /**
     * 支付的结果接口
     */
    public enum payState{
        paySuccess,payFailed,payCancel
    }

    /**
     * 退出的结果接口
     */
    public enum exitState{
        exitConfirm, exitCancel
    }

    /**
     * Only levelOperator selects the operator priorities; levelThird takes the channel ones.
     */
    public enum sortLoopLevel{
        levelOperator, levelThird
    }

    /**
     * 支付的结果
     * @param state
     */
    protected void payResult(payState state, JsonObject payData,boolean isStopDispatch){
        String stateName = state.name();
        // Drops the "pay" prefix of the state name: payFailed gives "failed", payCancel gives
        // "cancel".
        String resultStr = stateName.substring(3,stateName.length()).toLowerCase();
        onPayResult(state);
        String payId = ULTool.GetJsonVal(payData,"payId","");//获取Json里的信息
        String userData = ULTool.GetJsonVal(payData,"userData","");
        //分发事件给成功之后
        if(state == payState.paySuccess){
            JsonObject jsonParms = new JsonObject();
            jsonParms.add("code", 1);
            jsonParms.add("msg", "支付成功");
            jsonParms.add("payId", payId);
            jsonParms.add("userData", userData);
            NorroViaManager.JsonRpcCall("/c/payResult", jsonParms);
        }

        if (state == payState.payFailed || state == payState.payCancel) {
            if(!isStopDispatch){//未阻止继续分发
                //分发事件给下一级
                boolean hasNextLevel = ULEventDispatcher.getInstance().dispatchEventWith("eventOpenPay", payData);
                if(!hasNextLevel){//无下一级，直接返回当前结果
                    String resultMsg = "";
                    // Only failed or cancelled states reach this switch, giving code -1 or 0; -2
                    // with an empty message is left for any other name.
                    int resultCode = -2;
                    switch (resultStr) {
                        case "failed":
                            resultCode = -1;
                            resultMsg = "支付失败";
                            break;
                        case "cancel":
                            resultCode = 0;
                            resultMsg = "支付取消";
                            break;
                        default:
                            break;
                    }
                    JsonObject jsonParms = new JsonObject();
                    jsonParms.add("code", resultCode);
                    jsonParms.add("msg", resultMsg);
                    jsonParms.add("payId", payId);
                    jsonParms.add("userData", userData);
                    NorroViaManager.JsonRpcCall("/c/payResult", jsonParms);
                }
            }
        }
    }

    /**
     * 退出游戏的接口
     * @param state
     * @param parms
     */
    protected void exitGameResult(exitState state, JsonValue parms){
        onExitGameResult(state);
        if(state == exitState.exitConfirm){
            // Cancel only informs the subclass; a confirmed exit is offered to the next module
            // first and the process only exits when none remains.
            boolean hasNextLevel = ULEventDispatcher.getInstance().dispatchEventWith("eventExitGame",parms);
            if(!hasNextLevel){//下一级无监听,退出
                JsonObject exitInfo = new JsonObject();
                exitInfo.add("code",1);
                NorroViaManager.JsonRpcCall("/c/exitGame",exitInfo);
                ULOkgoUtils.cancleRequest();
                ULEventDispatcher.getInstance().dispatchEventWith("eventDisposeModule",null);//清理模块
                NorroViaManager.getGameActivity().finish();
                System.exit(0);// 杀掉游戏进程
            }
        }
    }
}
