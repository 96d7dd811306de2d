/*
 * Checks that a block reply overrides a config that asks for the popup. Before any screen opens,
 * MayApps is blocked with stDisplay "yes". After MainActivity starts with consent already stored,
 * no dialog shows and stDisplay reads "no".
 */
package com.beltevo.pianotiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInServer;

public class BlockedConfigTest extends AppTest {

    /**
     * Runs after AppTest.startServers, because JUnit runs a superclass's class setup first. The
     * folder holds the DATA settings with st_display switched to yes, plus a check reply of block.
     */
    @BeforeClass
    public static void serveBlockingConfig() throws Exception {
        Path folder = Files.createTempDirectory("config");
        String settings = Files.readString(StandInServer.DATA.resolve("negamepiano.json"));
        Files.writeString(folder.resolve("negamepiano.json"), settings.replace("\"st_display\": \"no\"", "\"st_display\": \"yes\""));
        Files.writeString(folder.resolve("negamepiano.php"), "{\"data\": {\"check\": \"block\"}}");
        StandInServer.start(folder);
    }

    @Test
    public void aBlockCheckHidesThePopup() {
        assertTrue(MayApps.blocked);
        assertEquals("yes", MayApps.stDisplay);
        MayApps.putBoolPref("ads_consent", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("no", MayApps.stDisplay);
    }
}
