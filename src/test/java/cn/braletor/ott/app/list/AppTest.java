/*
 * Checks what starting the application leaves behind under Robolectric. The application object is
 * a ListApp and is the same object ListApp.getInstance returns. BaseApplication's static settings
 * are filled from the environment. Resources resolve by fixed numeric IDs. The epg.url property is
 * set once before all tests and cleared after them, so the URL read at start can be compared
 * exactly.
 */
package cn.braletor.ott.app.list;

import android.content.res.Resources;

import cn.braletor.ott.lib.base.BaseApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The application's start: settings, the native library, the library's resource package. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs before any test method, so the settings read at application start already see this
     * property.
     */
    @BeforeClass
    public static void setEpgServer() {
        System.setProperty("epg.url", "http://localhost:8765");
    }

    @AfterClass
    public static void clearEpgServer() {
        System.clearProperty("epg.url");
    }

    @Test
    public void startReadsTheSettingsAndLoadsWhatThePagesNeed() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ListApp);
        assertEquals(RuntimeEnvironment.getApplication(), ListApp.getInstance());
        assertEquals("http://localhost:8765", BaseApplication.epgUrl);
        // handleId and focus_width are only checked to be positive, which shows start-up assigned
        // them.
        assertTrue(BaseApplication.handleId > 0);
        assertTrue(BaseApplication.focus_width > 0);
        Resources res = ListApp.getInstance().getResources();
        // The IDs are written as numbers, not R fields, so these lines fail if the resource tables
        // hand out different IDs or values.
        assertEquals(0xFF1E88E5, res.getColor(1007091774));
        assertEquals("drawable", res.getResourceTypeName(1006764086));
        assertEquals("bg_image_454_256", res.getResourceEntryName(2130837716));
        assertEquals("playhholder", res.getResourceEntryName(2130837714));
    }
}
