package cn.norrovia.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏尺寸
 */
public class ULNotchPhone {

    /**
     * @return {top, left, bottom, right}刘海的安全边距,无刘海时为0
     */
    public static int[] getNotchSize(Activity activity) {
        int[] size = new int[4];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                size[0] = cutout.getSafeInsetTop();
                size[1] = cutout.getSafeInsetLeft();
                size[2] = cutout.getSafeInsetBottom();
                size[3] = cutout.getSafeInsetRight();
            }
        }
        return size;
    }
}
