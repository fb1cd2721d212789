package cn.alletia.nga.shell.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The ads plug-in shell, called as a host calls it: PluginFramework.invoke2.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginFrameworkTest {
    private final PluginFramework framework = PluginFramework.getInstance();
    private Application context;
    private File module;

    @Before
    public void resetFramework() throws Exception {
        set("invoker", null);
        set("loading", false);
        context = RuntimeEnvironment.getApplication();
        module = new File(context.getFilesDir(), "nga_plugin");
    }

    private Object get(String name) throws Exception {
        Field field = PluginFramework.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(framework);
    }

    private void set(String name, Object value) throws Exception {
        Field field = PluginFramework.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(framework, value);
    }

    private void load() throws Exception {
        assertNull(framework.invoke2("init", context));
        for (int i = 0; i < 100 && (get("invoker") == null || (Boolean) get("loading")); i++) {
            Thread.sleep(50);
        }
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(module, name).toPath()), StandardCharsets.UTF_8).trim();
    }

    private void write(String name, String text) throws Exception {
        File file = new File(module, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void firstCallLoadsThePluginThenCallsAreAnswered() throws Exception {
        load();
        assertEquals("loadAd[banner, 320x50]", framework.invoke2("loadAd", context, "banner", "320x50"));
        assertEquals("ver=1.0.0", read("version.ini"));
    }

    @Test
    public void validUpdatesAreAppliedOverEarlierOnesAndKeepTheOldVersion() throws Exception {
        String so = "libs/" + Build.SUPPORTED_ABIS[0] + "/libx.so";
        write("version.ini", "ver=1.0.0");
        write("update/version.ini", "ver=2.0.0");
        write("update/loader.apk", "new loader");
        write("update/" + so, "so 2");
        load();
        assertEquals("ver=2.0.0", read("version.ini"));
        assertEquals("ver=1.0.0", read("version.ini.bak"));
        assertEquals("new loader", read("loader.apk"));
        assertFalse(new File(module, "update").exists());
        assertEquals(new File(module, "libs/" + Build.SUPPORTED_ABIS[0]).toPath(), Files.readSymbolicLink(new File(module, "lib").toPath()));
        write("update/version.ini", "ver=2.0.1");
        write("update/" + so, "so 2.0.1");
        set("invoker", null);
        load();
        assertEquals("ver=2.0.1", read("version.ini"));
        assertEquals("so 2.0.1", read(so));
        assertEquals("loadAd[banner, 320x50]", framework.invoke2("loadAd", context, "banner", "320x50"));
    }

    @Test
    public void outdatedPluginIsResetFromAssetsAndInvalidUpdateIgnored() throws Exception {
        write("version.ini", "ver=0.9.0");
        write("old.dex", "old");
        write("unverified/x", "x");
        write("update/version.ini", "ver=abc");
        load();
        assertEquals("ver=1.0.0", read("version.ini"));
        assertFalse(new File(module, "old.dex").exists());
        assertFalse(new File(module, "unverified").exists());
        assertFalse(new File(module, "update").exists());
        assertTrue(new File(module, "odex").isDirectory());
        assertTrue(Files.isSymbolicLink(new File(module, "lib").toPath()));
    }
}
