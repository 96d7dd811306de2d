/*
 * Checks that, once the test application is running, the static MayApps fields hold the
 * configuration values asserted here: the ad network, both ad unit ids, mcKey, mcArtist, the
 * StartApp id, moveUser and myAdsShow, with blocked left false.
 */
package com.beltevo.pianotiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ConfigTest extends AppTest {

    @Test
    public void startUpTakesTheSettingsOfThisAppsEntry() {
        assertEquals("ad", MayApps.adsGames);
        assertEquals("ca-app-pub-0000000000000000/1000000001", MayApps.adBanner);
        assertEquals("ca-app-pub-0000000000000000/1000000002", MayApps.adInter);
        assertEquals("standin-client", MayApps.mcKey);
        assertEquals("piano", MayApps.mcArtist);
        assertEquals("201234567", MayApps.startAppId);
        assertEquals("no", MayApps.moveUser);
        assertEquals(1, MayApps.myAdsShow);
        assertFalse(MayApps.blocked);
    }
}
