package cn.norrovia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.alletia.nga.shell.framework.PluginFramework;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULPatchEntrance;
import cn.norrovia.core.ULPermissionActivity;
import cn.norrovia.events.ULEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/**
 * The host's part, run only by name: launches ULPermissionActivity as Android would, follows each started
 * Activity to the game, then runs one command a line from -Dcommands=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private ActivityController<? extends Activity> controller;

    @Test
    public void run() throws Exception {
        start(ULPermissionActivity.class, null);
        while (!(controller.get() instanceof ExampleGameActivity)) {
            ShadowActivity shadow = shadowOf(controller.get());
            String[] asked = shadow.getLastRequestedPermission() == null ? null : shadow.getLastRequestedPermission().requestedPermissions;
            if (asked != null && !controller.get().isFinishing()) {
                // the system grants what the screen asks for
                System.out.println("permissions asked: " + Arrays.toString(asked));
                shadowOf(controller.get().getApplication()).grantPermissions(asked);
                int[] results = new int[asked.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                controller.get().onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked, results);
            }
            idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
        }
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            run(line.split(" +"));
            idle();
            WebView webView = findWebView(controller.get().getWindow().getDecorView());
            if (webView != null) {
                System.out.println("web view shown: " + shadowOf(webView).getLastLoadedUrl());
            }
        }
    }

    private void run(String[] words) throws Exception {
        Activity game = controller.get();
        switch (words[0]) {
            case "plugin":
                Object answer = PluginFramework.getInstance().invoke2(words[1], game, (Object[]) Arrays.copyOfRange(words, 2, words.length));
                System.out.println("plugin <- " + answer);
                Thread.sleep(500);// the plug-in loads on a background thread
                break;
            case "key":
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(words[1])));
                break;
            case "patch":
                ULPatchEntrance.NorroViaEntrance(game);
                ULEventDispatcher.getInstance().dispatchEventWith("eventPatchOnCreate", game);
                break;
            case "close":// a tap on the web view's close button
                ViewGroup page = (ViewGroup) findWebView(game.getWindow().getDecorView()).getParent();
                page.getChildAt(1).performClick();
                break;
            case "pause":
                controller.pause().stop();
                break;
            case "resume":
                controller.restart().resume();
                break;
            default:
                NorroViaManager.JsonAPI(String.join(" ", words));
                break;
        }
    }

    private void start(Class<? extends Activity> activity, Intent intent) {
        System.out.println("start " + activity.getName());
        controller = Robolectric.buildActivity(activity, intent).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first WebView under view; SdkJobsTest uses it too. */
    public static WebView findWebView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }
}
