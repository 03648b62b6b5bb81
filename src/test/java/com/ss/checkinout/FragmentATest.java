package com.ss.checkinout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.Adapter;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "Me" tab, in MainActivity as the app opens it after a login. */
@RunWith(RobolectricTestRunner.class)
public class FragmentATest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private MainActivity activity;
    private FragmentA me;

    @Before
    public void openMainActivity() {
        StubServerRule.storeEmployee("1", "Asha Rao", "10");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        stub.finishTasks();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof FragmentA)
                me = (FragmentA) fragment;
    }

    private List<String> statuses() {
        List<String> items = new ArrayList<>();
        Adapter adapter = me.spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            items.add(adapter.getItem(i).toString());
        return items;
    }

    private void fillReturn(String date, String time, String comments) {
        me.btn_date.setText(date);
        me.btn_time.setText(time);
        me.txt_comments.setText(comments);
    }

    @Test
    public void showsTheEmployeeAndSavesAChosenStatus() {
        assertEquals("Welcome Asha Rao", me.txt_welcome.getText().toString());
        assertEquals("In", me.spinner.getSelectedItem());
        List<String> choices = Arrays.asList("Select", "In", "Out", "Lunch", "Meeting", "Leave");
        assertEquals(choices, statuses());
        assertEquals(choices.size(), me.spinner.getCount());

        me.spinner.setSelection(choices.indexOf("Meeting"));
        stub.finishTasks();
        fillReturn("3/5/2021", "2:05 PM", "Budget review");
        me.getView().findViewById(R.id.btn_save).performClick();
        stub.finishTasks();
        assertEquals("Status updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Status updated", me.textView_error.getText().toString());

        // Read back from the server, as the tab does when it is shown again
        fillReturn("", "", "");
        me.fetchData();
        stub.finishTasks();
        assertEquals("Meeting", me.spinner.getSelectedItem());
        assertEquals("3/5/2021", me.btn_date.getText().toString());
        assertEquals("2:05 PM", me.btn_time.getText().toString());
        assertEquals("Budget review", me.txt_comments.getText().toString());
        assertEquals(choices, statuses());
    }

    @Test
    public void savingWithTheServerDownShowsAConnectionProblem() {
        stub.stopServer();
        me.getView().findViewById(R.id.btn_save).performClick();
        stub.finishTasks();
        assertEquals("Internet connection problem", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFetchDuringASaveLeavesNoDialogOpen() {
        me.getView().findViewById(R.id.btn_save).performClick();
        me.fetchData();
        stub.finishTasks();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }

    @Test
    public void leavingTheTabKeepsWhatIsTyped() {
        me.txt_comments.setText("Back soon");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        stub.finishTasks();
        assertEquals("Back soon", me.txt_comments.getText().toString());
    }

    @Test
    public void pickersWriteTheChosenDateAndTime() {
        me.btn_time.performClick();
        me.btn_date.performClick();
        stub.finishTasks();
        FragmentA.TimePickerFragment timePicker = (FragmentA.TimePickerFragment) me.getChildFragmentManager().getFragments().get(0);
        timePicker.onTimeSet(null, 14, 5);
        assertEquals("2:05 PM", me.btn_time.getText().toString());
        timePicker.onTimeSet(null, 0, 7);
        assertEquals("12:07 AM", me.btn_time.getText().toString());

        FragmentA.DatePickerFragment datePicker = (FragmentA.DatePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("DatePicker");
        datePicker.onDateSet(null, 2021, 2, 5);
        assertEquals("3/5/2021", me.btn_date.getText().toString());
    }

    @Test
    public void choosingSelectOrInClearsTheReturnAndComments() {
        for (String status : Arrays.asList("Out", "In", "Select")) {
            fillReturn("3/5/2021", "2:05 PM", "Back soon");
            me.spinner.setSelection(statuses().indexOf(status));
            stub.finishTasks();
            String expected = status.equals("Out") ? "3/5/2021 2:05 PM Back soon" : "  ";
            assertEquals(status, expected, me.btn_date.getText() + " " + me.btn_time.getText() + " " + me.txt_comments.getText());
        }
    }
}
