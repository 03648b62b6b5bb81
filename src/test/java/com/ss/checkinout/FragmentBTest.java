package com.ss.checkinout;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "Everyone" tab, opened from MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FragmentBTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.full_name)).getText() + "|" + ((TextView) row.findViewById(R.id.status_name)).getText()
                + "|" + ((TextView) row.findViewById(R.id.return_date_time)).getText() + "|" + ((TextView) row.findViewById(R.id.comments)).getText();
    }

    @Test
    public void listsEveryEmployeeOfTheAdminWithTheirStatus() {
        StubServerRule.storeEmployee("1", "Asha Rao", "10");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        stub.finishTasks();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        stub.finishTasks();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Asha Rao|In| |", row(list.getChildAt(0)));
        assertEquals("Ben Okafor|Out|3/5/2021 2:05 PM|At a client", row(list.getChildAt(1)));
        assertEquals("Chen Li|Lunch|3/5/2021 1:30 PM|", row(list.getChildAt(2)));
    }
}
