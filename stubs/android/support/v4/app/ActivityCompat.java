// Stand-in for the old Android support library's ActivityCompat (not served by any registry here):
// only the member the SDK calls, delegating to the framework's own method.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
