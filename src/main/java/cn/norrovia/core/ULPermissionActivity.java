/*
 * On Android M and later, narrows a fixed list of runtime permissions to those the app's own
 * manifest requests, asks the user for any that are not yet granted, and then moves on to a logo
 * activity. On older versions it moves on at once. The static PERMISSIONS array is shared state:
 * getCurrPermissions replaces it with the filtered list, so it must run before getPermissions. The
 * result callback moves on whether the user grants some, all or none, and shows a toast only when
 * nothing was granted.
 */
package cn.norrovia.core;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

public class ULPermissionActivity extends Activity {

    private static final int REQUEST_CODE = 0;
    private static final String TAG = "ULPermissionActivity";

    private static DialogInterface dialog = null;
    private static boolean isAppSeting = false;



    /**
     * Candidate permissions, in request order. getCurrPermissions overwrites this static field
     * with the declared subset, so the filtered list persists for later instances in the same
     * process.
     */
    static String[] PERMISSIONS = {

            Manifest.permission.CAMERA,

            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS,

            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ADD_VOICEMAIL,

            Manifest.permission.READ_CALENDAR,     //日历
            Manifest.permission.WRITE_CALENDAR,

            Manifest.permission.BODY_SENSORS,      //传感器

            Manifest.permission.ACCESS_FINE_LOCATION,   //定位
            Manifest.permission.ACCESS_COARSE_LOCATION,

            Manifest.permission.READ_EXTERNAL_STORAGE,   //卡
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

            Manifest.permission.RECORD_AUDIO,//麦克风

            Manifest.permission.READ_SMS,      //短信
            Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.RECEIVE_MMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS,

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Runtime permission prompts exist only from API 23. Below that, permissions are granted
        // at install, so the activity hands off directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Filtering first means only permissions the manifest declares are checked and
            // requested.
            getCurrPermissions();
            getPermissions();// 申请权限主方法
        } else {
            startLogoActivity(this);
        }
    }

    // 获取当前已配置的权限
    public void getCurrPermissions() {
        String[] requestedPermissions = null;
        PackageManager packManager = getPackageManager();
        try {
            // The GET_PERMISSIONS flag fills requestedPermissions with the manifest's
            // uses-permission entries.
            PackageInfo packInfo = packManager.getPackageInfo(packManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).packageName, PackageManager.GET_PERMISSIONS);
            requestedPermissions = packInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String[] declaredPermissions = new String[PERMISSIONS.length];
        // count is the index of the last filled slot, so count + 1 is the number of matches. If
        // only CAMERA and RECORD_AUDIO are declared, count ends at 1 and PERMISSIONS becomes
        // [CAMERA, RECORD_AUDIO]. With no match, count stays -1 and the array becomes empty.
        int count = -1;
        for (int i = 0; i < PERMISSIONS.length; i++) {
            String permission = PERMISSIONS[i];
            for (int j = 0; j < requestedPermissions.length; j++) {
                String requested = requestedPermissions[j];
                if (permission.equals(requested)) {
                    count++;
                    declaredPermissions[count] = requested;
                    // Stopping at the first match keeps a permission from being counted twice.
                    break;
                }
            }
        }
        // Copies only the filled prefix into an array of exact size.
        PERMISSIONS = new String[count + 1];
        for (int a = 0; a < PERMISSIONS.length; a++) {
            PERMISSIONS[a] = declaredPermissions[a];
        }
    }

    private void getPermissions() { // 申请权限主方法
        // An empty PERMISSIONS array has nothing lacking, so the flow goes straight to the logo
        // activity.
        if (lacksPermission()) { // 如果存在未申请的权限，就执行申请
            // 动态申请权限
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            // 所有权限均已申请，进行项目的继续执行操作
            startLogoActivity(this);
            Log.i(TAG, "权限申请ok");
        }
    }

    public static void startLogoActivity(Activity activity) { // 跳转到下一个Activity的方法
        // The next activity is resolved by name through reflection at runtime.
        String activityName = "cn.norrovia.core.ULLogoActivity";
        Class<?> startActivity = null;
        try {
            startActivity = Class.forName(activityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(activity, startActivity);
        activity.startActivity(intent);
        // Finishing removes this screen from the back stack, so Back does not return to it.
        activity.finish();
    }

    private void setPermissions(String top, String body, String btn1) {
    }

    /*
     * 判断时候存在未授予的权限
     */
    private boolean lacksPermission() {
        // Becomes true at the first permission that is not granted, and the loop stops there.
        boolean lacks = false;
        // ContextCompat.checkSelfPermission()判断该权限是否已经授权:PERMISSION_GRANTED，是否已经被拒绝：由false变为true
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                lacks = true;
                break;
            }
        }
        return lacks;
    }

    /**
     * 申请权限结果的回调方法
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面都是int常量,0表示允许 -1表示拒绝
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // If the request is cancelled, grantResults is empty; hasAnyPermission then returns false
        // and the toast is shown.
        if (hasAnyPermission(grantResults)) {   // 如果存在已授予的权限

            Log.e(TAG, "权限获取成功");
        } else {

            Toast.makeText(this, "为提升游戏体验,请重新设置权限", Toast.LENGTH_SHORT).show();
        }
        // Runs in every case, so the app continues even when all permissions are denied.
        startLogoActivity(this);
    }

    /**
     * 打开系统设置界面
     */
    private void startAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's name makes the settings screen open this app's details
        // page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /*
     * 是否存在已授予的权限
     */
    private static boolean hasAnyPermission(int[] grantResults) {
        // Returns true at the first PERMISSION_GRANTED (0). For example, [-1, 0] gives true, while
        // [-1, -1] or an empty array gives false.
        boolean hasGranted = false;
        for (int permission : grantResults) {
            if (permission == PackageManager.PERMISSION_GRANTED) { // 如果存在一个权限申请通过，就返回
                hasGranted = true;
                break;
            }
        }
        return hasGranted;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
