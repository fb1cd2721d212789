/*
 * Wires host activity lifecycle events to the NorroViaReflecter singleton through the shared
 * ULEventDispatcher. NorroViaEntrance is the single public call: it first passes the context to
 * ULCop.initCopInfo, then registers one callback per event name, each with the value -1. Create
 * events forward their Activity payload. Start, resume, pause, stop, restart and destroy events
 * call the reflecter method of the same name. Key events reflectively call a method on a class
 * looked up by name, and tolerate that class being absent.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.reflecter.NorroViaListener;
import cn.norrovia.reflecter.NorroViaReflecter;

public class ULPatchEntrance {
    private static final String TAG="ULPatchEntrance";

    /**
     * ULCop is initialised before any listener is added, so no forwarded event can run before
     * initCopInfo. The context must be non-null, because its class name is read for the log line
     * first.
     */
    public static  void NorroViaEntrance(Context context){
        ULLog.e(TAG,"入口函数被调用!\n参数:"+context.getClass().getSimpleName());
        initMethod(context);
        addListener();
    }

    private static void initMethod(Context context){
        ULLog.e(TAG,"initMethod");

        ULCop.initCopInfo(context);
    }

    private static void addListener(){
        ULLog.e(TAG,"addListener");

        //初始化函数
        ULEventDispatcher.getInstance().addEventListener("eventPatchOnCreate", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // The cast assumes the dispatcher put the Activity in event.data. Any other
                // payload throws ClassCastException, which this callback does not catch. The
                // listener only logs the response and prints it to standard output.
                NorroViaReflecter.getInstance().onCreate((Activity) event.data,new NorroViaListener() {
                    @Override
                    public void onResponse(String response) {
                        ULLog.e(TAG,"onCreate");
                        System.out.println("this is my Response "+response);
                    }
                });

            }
        });
        // This and the following lifecycle callbacks ignore event.data and call the no-argument
        // reflecter method.
        ULEventDispatcher.getInstance().addEventListener("eventPatchOnStart", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULLog.e(TAG,"onStart");
                NorroViaReflecter.getInstance().onStart();
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventPatchOnResume", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULLog.e(TAG,"onResume");
                NorroViaReflecter.getInstance().onResume();
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventPatchOnPause", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULLog.e(TAG,"onPause");
                NorroViaReflecter.getInstance().onPause();
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventPatchOnStop", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULLog.e(TAG,"onStop");
                NorroViaReflecter.getInstance().onStop();
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventPatchOnRestart", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULLog.e(TAG,"onRestart");
                NorroViaReflecter.getInstance().onRestart();
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventPatchOnDestroy", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULLog.e(TAG,"onDestroy");
                NorroViaReflecter.getInstance().onDestroy();
            }
        });

        //监听物理键监听, 反射调用自定义方法
        ULEventDispatcher.getInstance().addEventListener("eventPatchOnDispatchKeyEvent", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULLog.e(TAG,"onDispatchKeyEvent");
                // Any exception from the reflective call is caught and logged, including a missing
                // class or method. This keeps a key event from propagating a failure when that
                // module is not in the build.
                try {
                    NorroViaReflecter.invokeMethod("cn.norrovia.module.modulecheck.MCULManager","onBackPressed",null,null,null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(this.getClass().getSimpleName(),"测试模块未添加!");
                }
            }
        });

    }
}
