package cn.norrovia.reflecter;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 游戏调用SDK的入口,通过反射调用NorroViaManager
 */
public class NorroViaReflecter {
    private static final String TAG = "NorroViaReflecter";
    private static final String MANAGER = "cn.norrovia.core.NorroViaManager";
    private static NorroViaReflecter instance = null;

    public static synchronized NorroViaReflecter getInstance() {
        if (instance == null) {
            instance = new NorroViaReflecter();
        }
        return instance;
    }

    /**
     * 反射调用方法
     *
     * @param className  类名
     * @param methodName 方法名
     * @param target     对象,静态方法为null
     * @param types      参数类型,null为无参数
     * @param args       参数,null为无参数
     * @return 方法结果
     */
    public static Object invokeMethod(String className, String methodName, Object target, Class[] types, Object[] args) throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types == null ? new Class[0] : types);
        return method.invoke(target, args == null ? new Object[0] : args);
    }

    private void callManager(String methodName, Class[] types, Object[] args) {
        try {
            invokeMethod(MANAGER, methodName, null, types, args);
        } catch (Exception e) {
            Log.e(TAG, methodName + " failed: " + e, e);
        }
    }

    public void onCreate(Activity activity, NorroViaListener listener) {
        callManager("init", new Class[]{Activity.class, NorroViaListener.class}, new Object[]{activity, listener});
    }

    public void onStart() {
        callManager("onStart", null, null);
    }

    public void onResume() {
        callManager("onResume", null, null);
    }

    public void onPause() {
        callManager("onPause", null, null);
    }

    public void onStop() {
        callManager("onStop", null, null);
    }

    public void onRestart() {
        callManager("onRestart", null, null);
    }

    public void onDestroy() {
        callManager("onDestroy", null, null);
    }
}
