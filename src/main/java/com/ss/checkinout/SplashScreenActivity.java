/*
 * Shows a full-screen splash layout and, after a fixed delay, routes the user by saved login
 * state. checkPreviousLoginStatus reads "MyPrefs" and opens MainActivity when employee_id_Key
 * holds a non-empty value, and LoginActivity otherwise. Either way the splash finishes first, so
 * Back does not return to it. onDestroy drops the pending callback, so nothing opens after the
 * splash is gone.
 */
package com.ss.checkinout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the login check runs.
     */
    private static int SPLASH_TIME_OUT = 3000;

    SharedPreferences sharedpreferences;
    /**
     * Created on the UI thread, so the posted Runnable also runs there and may start activities.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                checkPreviousLoginStatus();
            }
        }, SPLASH_TIME_OUT);
    }
    // Leaving the splash screen early cancels the screen it would open
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void checkPreviousLoginStatus() {
        String employee_id, full_name, email, mobile, status_name, return_date, return_time, admin_user_id;
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            employee_id = sharedpreferences.getString("employee_id_Key", null);
            full_name = (sharedpreferences.getString("full_name_Key", null));
            email = (sharedpreferences.getString("email_Key", null));
            mobile = (sharedpreferences.getString("mobile_Key", null));
            status_name = (sharedpreferences.getString("status_name_Key", null));
            return_time = (sharedpreferences.getString("return_time_Key", null));
            return_date = (sharedpreferences.getString("return_date_Key", null));
            admin_user_id = (sharedpreferences.getString("admin_user_id_Key", null));
            if (Config.isShowLOGTAG) {
                Log.d(Config.LOGTAG, "employee_id:" + employee_id + " full_name:" + full_name + " email:" + email + " mobile:" + mobile
                        + " status_name:" + status_name + " return_time:" + return_time + " return_date:" + return_date
                        + " admin_user_id:" + admin_user_id);
            }
        // A null value (key never saved) and an empty string both count as logged out; the other
        // fields are only logged.
        if (employee_id !=null && !employee_id.isEmpty()) {
            if (Config.isShowLOGTAG) {
                Log.d(Config.LOGTAG, "Already Logged in");
            }
            StartMainActivity();
        } else {
            if (Config.isShowLOGTAG) {
                Log.d(Config.LOGTAG, "Not Logged in");
            }
            StartLoginActivity();
        }
    }
    private void StartMainActivity(){
        finish();
        Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
        startActivity(i);

    }
    private void StartLoginActivity(){
        finish();
        Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
        startActivity(i);
    }
}
