package cn.norrovia.account;

import static org.junit.Assert.assertEquals;

import cn.norrovia.core.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ULAccountDBManagerTest {

    @Test
    public void readsOneHundredOldestAndDeletesUpToAnId() throws Exception {
        SdkTestBase.setStatic(ULAccountDBManager.class, "instance", null);
        ULAccountDBManager manager = ULAccountDBManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 105; i++) {
            assertEquals(i, manager.addData("row" + i));
        }
        List<ULAccountBean> rows = manager.getCountUpData();
        assertEquals(100, rows.size());
        assertEquals("row1", rows.get(0).getUpData());
        assertEquals(100, rows.get(99).getId());
        manager.deleteData(50);
        rows = manager.getCountUpData();
        assertEquals(55, rows.size());
        assertEquals(51, rows.get(0).getId());
        ULAccountDBManager.onClearDB();
        assertEquals(56, ULAccountDBManager.getInstance(RuntimeEnvironment.getApplication()).addData("row106"));
    }
}
