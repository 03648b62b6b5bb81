package com.ss.checkinout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionDetectorTest {
    @Test
    public void answersForAConnectedAndAnAbsentNetwork() {
        ConnectionDetector cd = new ConnectionDetector(RuntimeEnvironment.getApplication());
        StubServerRule.setWifi(true);
        assertTrue(cd.isConnectingToInternet());
        assertTrue(cd.isOnline());

        StubServerRule.setWifi(false);
        assertFalse(cd.isConnectingToInternet());
        assertFalse(cd.isOnline());
    }
}
