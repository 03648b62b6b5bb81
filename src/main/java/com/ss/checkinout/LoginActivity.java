/*
 * Signs a user in with email and password and stores their profile for later screens. A click on
 * the sign-in button first validates both fields, then checks the connection, copies the inputs
 * into fields and starts CheckLogin. CheckLogin shows a progress dialog, calls checkLogin on a
 * background thread to POST the credentials, and reads isSuccess back on the UI thread. On success
 * checkLogin has already written the returned profile to SharedPreferences "MyPrefs", and the user
 * is sent to MainActivity; otherwise an error message is shown.
 */
package com.ss.checkinout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    public Button btn_signin;
    private CharSequence mTitle;
    public EditText txt_email, txt_password;
    public TextView textView_error;
    ProgressDialog pDialog;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    SharedPreferences sharedpreferences;

    /**
     * Receives a POST with email, password and isauthuser; the reply carries an integer "success"
     * and a "data" array of user records.
     */
    private static String url_check_login = Config.SERVER_URL + "app/api_employee_auth";
    /**
     * isSuccess starts as "" and checkLogin sets it to "yes" or "no" on every path. email and
     * password are copied from the text fields before the task starts, because checkLogin reads
     * them from a background thread.
     */
    public String person_name, isSuccess;
    public String email, password;
    /**
     * Set to false just before each login, so isauthuser is sent as "no" from this screen.
     */
    Boolean isGoogleOrFacebooAuthUser = false;

    private static final String TAG_SUCCESS = "success";
    private static final String TAG_USERS = "data";
    JSONParser jParser = new JSONParser();
    JSONArray products = null;

    /**
     * Filled from the server reply by checkLogin and written by SavePreferences;
     * SplashScreenActivity and FragmentB read them back by key.
     */
    String employee_id, full_name, mobile, status_name, admin_user_id, return_time, return_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Check-In Check-Out - Login");
        toolbar.setTitleTextColor(getResources().getColor(R.color.title_color));
        isSuccess = "";
        if (Config.isShowLOGTAG) {
            Log.d(Config.LOGTAG, "Inside Login Activity:");
        }
        btn_signin = findViewById(R.id.btn_signin);
        btn_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first, so a form with errors never reaches the connectivity
                // check or the network.
                if (checkValidation()) {
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (Config.isShowLOGTAG) {
                        Log.d(Config.LOGTAG, "Internet Conn:" + isInternetPresent);
                    }

                    if (isInternetPresent) {
                        txt_email = findViewById(R.id.txt_email);
                        txt_password = findViewById(R.id.txt_password);
                        person_name = "";
                        // The inputs are read here on the UI thread; the background task only
                        // reads these fields and never reads the views.
                        email = txt_email.getText().toString();
                        password = txt_password.getText().toString();
                        isGoogleOrFacebooAuthUser = false;
                        new CheckLogin().execute();
                    } else {
                        showAlertDialog(LoginActivity.this, "No Internet Connection",
                                "Try turning off Wi-Fi and turning on Mobile Data.", false);
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Form contains error", Toast.LENGTH_LONG).show();
                }
            }
        });

        txt_email = findViewById(R.id.txt_email);
        txt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txt_password = findViewById(R.id.txt_password);
        txt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the password field after every edit; the email field's watcher does
                // nothing.
                Validation.hasText(txt_password);
            }
        });

        final Button button = findViewById(R.id.link_to_register);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                ShowRegisterActivity();
            }
        });

        TextView forget_pw = findViewById(R.id.textView_FP);
        forget_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowForgetPwActivity();
            }
        });
    }

    public void ShowRegisterActivity() {
    }

    public void ShowForgetPwActivity() {
    }

    /**
     * Writes every field under a fixed key, including nulls for fields the server never filled.
     * commit writes synchronously, which suits its only caller, checkLogin, since that runs off
     * the UI thread.
     */
    private void SavePreferences() {
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("employee_id_Key", employee_id);
        editor.putString("full_name_Key", full_name);
        editor.putString("email_Key", email);
        editor.putString("mobile_Key", mobile);
        editor.putString("status_name_Key", status_name);
        editor.putString("return_time_Key", return_time);
        editor.putString("return_date_Key", return_date);
        editor.putString("admin_user_id_Key", admin_user_id);

        editor.commit();
    }

    public void ShowMAinActivity() {
        finish();
        Intent i = new Intent(LoginActivity.this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity instead of stacking a second
        // one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private boolean checkValidation() {
        boolean ret = true;
        txt_password = findViewById(R.id.txt_password);
        // Both checks always run, with no early return, so each field is validated even when the
        // other fails.
        if (!Validation.hasText(txt_password)) ret = false;
        txt_email = findViewById(R.id.txt_email);
        if (!Validation.isEmailAddress(txt_email, true)) ret = false;
        return ret;
    }

    public void startMainActivity() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Runs on CheckLogin's background thread. It sends the request, sets isSuccess, and on success
     * copies the profile into fields and saves it. It touches no views.
     */
    public void checkLogin() {
        if (Config.isShowLOGTAG) {
            Log.d(Config.LOGTAG, " Inside doInBackground:");
        }
        if (Config.isShowLOGTAG) {
            Log.d(Config.LOGTAG, " Inside doInBackground email:" + email);
        }
        if (Config.isShowLOGTAG) {
            Log.d(Config.LOGTAG, " Inside doInBackground password:***");
        }
        if (Config.isShowLOGTAG) {
            Log.d(Config.LOGTAG, " Inside doInBackground isGoogleOrFacebooAuthUser:" + isGoogleOrFacebooAuthUser);
        }
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        if (isGoogleOrFacebooAuthUser) {
            params.add(new BasicNameValuePair("isauthuser", "yes"));
        } else {
            params.add(new BasicNameValuePair("isauthuser", "no"));
        }

        // Getting JSON from URL
        JSONObject json = null;

        try {
            // A RuntimeException leaves json null, which ends in isSuccess "no", the same as a
            // connection failure.
            json = jParser.makeHttpRequest(url_check_login, "POST", params);
        } catch (RuntimeException e) {
            Log.d(Config.LOGTAG, "JSON RuntimeException:" + e.getMessage());
        }

        if (json != null) {
            if (Config.isShowLOGTAG) {
                Log.d(Config.LOGTAG, " After JSON:");
            }

            try {
                if (Config.isShowLOGTAG) {
                    Log.d(Config.LOGTAG, "Inside Try:");
                }

                // A missing or non-integer "success" throws JSONException and is caught below as a
                // failed login.
                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {
                    if (Config.isShowLOGTAG) {
                        Log.d(Config.LOGTAG, " Login Successfully:" + json.toString());
                    }
                    isSuccess = "yes";
                    products = json.getJSONArray(TAG_USERS);
                    // Each row overwrites the same fields, so with several rows the last one wins.
                    // email is replaced by the server's value, and an empty array leaves all
                    // fields as they were.
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);
                        employee_id = c.getString("employee_id");
                        full_name = c.getString("full_name");
                        email = c.getString("email");
                        mobile = c.getString("mobile");
                        status_name = c.getString("status_name");
                        return_time = c.getString("return_time");
                        return_date = c.getString("return_date");
                        admin_user_id = c.getString("admin_user_id");

                    }

                    SavePreferences();

                } else {
                    if (Config.isShowLOGTAG) {
                        Log.d(Config.LOGTAG, "Failed to Login:");
                    }
                    isSuccess = "no";
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // This also overrides a "yes" already set when the "data" array fails to parse
                // after "success" was 1.
                isSuccess = "no";
            }
        } else {
            if (Config.isShowLOGTAG) {
                Log.d(Config.LOGTAG, "Failed Internet connection problem:");
            }
            isSuccess = "no";
        }

    }


    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        // Setting OK Button
        alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Shares pDialog and isSuccess with the activity: onPreExecute creates the dialog, and
     * onPostExecute dismisses it and reads the result that checkLogin left.
     */
    class CheckLogin extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            checkLogin();

            if (isSuccess.equals("yes")) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // Only "no" counts as failure; because checkLogin sets a value on each path, any other
            // value here is "yes".
            if (isSuccess.equals("no")) {
                textView_error = findViewById(R.id.textView_error);
                textView_error.setText("Invalid Login ID or Password");
                Toast.makeText(LoginActivity.this, "Invalid Login ID or Password", Toast.LENGTH_LONG).show();
            } else {
                startMainActivity();
                // Finishing after starting MainActivity removes the login screen from the back
                // stack.
                finish();
            }
        }
    }

}
