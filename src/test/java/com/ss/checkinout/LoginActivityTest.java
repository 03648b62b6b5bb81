package com.ss.checkinout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private LoginActivity activity;
    private EditText email, password;

    @Before
    public void openLogin() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        email = activity.findViewById(R.id.txt_email);
        password = activity.findViewById(R.id.txt_password);
    }

    private void signIn(String emailText, String passwordText) {
        email.setText(emailText);
        password.setText(passwordText);
        activity.findViewById(R.id.btn_signin).performClick();
        stub.finishTasks();
    }

    @Test
    public void rightPasswordStoresTheEmployeeAndOpensMain() {
        signIn("asha@example.com", "asha123");

        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("1", prefs.getString(Config.employee_id, null));
        assertEquals("Asha Rao", prefs.getString(Config.full_name, null));
        assertEquals("10", prefs.getString(Config.admin_user_id, null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyWithoutSuccessOrAWrongPasswordShowsInvalidLogin() {
        // The status list's reply has no success field
        String login = ReflectionHelpers.getStaticField(LoginActivity.class, "url_check_login");
        ReflectionHelpers.setStaticField(LoginActivity.class, "url_check_login", login + "/get_employee_status");
        try {
            signIn("asha@example.com", "asha123");
        } finally {
            ReflectionHelpers.setStaticField(LoginActivity.class, "url_check_login", login);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        signIn("asha@example.com", "wrong");

        assertEquals("Invalid Login ID or Password", ((TextView) activity.findViewById(R.id.textView_error)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void formWithABlankPasswordOrMalformedEmailIsRefused() {
        signIn("asha@example", "  ");

        assertEquals("Form contains error", ShadowToast.getTextOfLatestToast());
        assertNotNull(email.getError());
        assertNotNull(password.getError());
        assertFalse(stub.executor.hasQueuedTasks());

        email.setText("asha@example.com");
        password.setText("x");
        assertNull(password.getError());
        activity.findViewById(R.id.btn_signin).performClick();
        assertNull(email.getError());
    }

    @Test
    public void noNetworkShowsAnAlertInsteadOfARequest() {
        StubServerRule.setWifi(false);

        signIn("asha@example.com", "asha123");

        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
