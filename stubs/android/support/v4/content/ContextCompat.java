// Stand-in for the old Android support library's ContextCompat (not served by any registry here):
// only the member the SDK calls, delegating to the framework's own method.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
