package cn.alletia.nga.shell.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.alletia.nga.shell.framework.stat.StatAction;
import cn.alletia.nga.shell.framework.stat.StatEvent;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ShellUtilitiesTest {

    @Test
    public void versionsStreamsAndStatMaps() throws Exception {
        assertEquals(1, VersionUtils.compareVersions("1.0.10", "1.0.9"));
        assertEquals(0, VersionUtils.compareVersions("1.0", "1.0.0"));
        assertTrue(VersionUtils.isVersionAtLeast("1.2.0", "1.1.9"));

        byte[] text = "插件 plugin".getBytes(StandardCharsets.UTF_8);
        assertEquals("插件 plugin", StreamUtils.readString(new ByteArrayInputStream(text), StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(text.length, StreamUtils.copy(new ByteArrayInputStream(text), out));

        StatEvent event = new StatEvent(StatAction.LOAD_PLUGIN_SUCCESS);
        event.setCostTime(12);
        Map<String, String> map = event.getStatMaps().iterator().next();
        assertEquals("load_plugin_success", map.get(StatEvent.KEY_ACTION));
        assertEquals("12", map.get(StatEvent.KEY_COST_TIME));
    }

    @Test
    public void missingOrNonNumericVersionsCompareLowest() {
        assertEquals(1, VersionUtils.compareVersions("1.0.0", ""));
        assertEquals(-1, VersionUtils.compareVersions(null, "0.0.1"));
        assertEquals(-1, VersionUtils.compareVersions("1.a", "0.1"));
        assertEquals(0, VersionUtils.compareVersions("x", null));
    }
}
