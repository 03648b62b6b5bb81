package com.ss.checkinout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher does, with the stub server running. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private String screenAfterSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginWhenNoEmployeeIsStored() {
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void opensMainWhenAnEmployeeIsStored() {
        StubServerRule.storeEmployee("1", "Asha Rao", "10");
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }
}
