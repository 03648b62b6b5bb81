package com.ss.checkinout;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void showsTheTitleAndTheTwoTabs() {
        StubServerRule.storeEmployee("1", "Asha Rao", "10");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Check-In Check-Out", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Me", tabs.getTabAt(0).getText().toString());
        assertEquals("Everyone", tabs.getTabAt(1).getText().toString());
    }
}
