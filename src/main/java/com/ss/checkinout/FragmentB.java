/*
 * Shows every employee's current status in a list, fetched from the server for the stored
 * admin_user_id. onCreateView loads the saved login fields and, if a connection is present, starts
 * getDataFromServer. That task runs doDownload off the UI thread to parse the JSON "data" array
 * into downloadedList and Return_Message. onPostExecute then shows any message and calls
 * doPopulateData, which copies the rows into movieList and refreshes the adapter.
 * setUserVisibleHint rebuilds the view each time the tab becomes visible, so the download repeats.
 */
package com.ss.checkinout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentB extends Fragment {

    RecyclerView recyclerView;
    String items[];
    RecyclerViewAdapter adapter;

    /**
     * Filled by getFromSharedPreference from the keys LoginActivity saves; of these, only
     * admin_user_id goes into the request.
     */
    public String employee_id = "";
    public String full_name = "";
    public String email = "";
    public String mobile = "";
    public String status_name = "";
    public String admin_user_id = "";
    public String return_time = "";
    public String return_date = "";
    SharedPreferences sharedpreferences;
    Context context;
    ProgressDialog pDialog;
    ConnectionDetector cd;

    private static String url_save_data = Config.SERVER_URL + "app/api_employee_auth/update_status";
    /**
     * Queried with GET and the single parameter admin_user_id; the reply's "data" array supplies
     * one row per employee.
     */
    private static String url_get_data = Config.SERVER_URL + "app/api_employee_auth/get_employee_status";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MSG = "message";
    private static final String TAG_USERS = "data";

    JSONParser jParser = new JSONParser();
    JSONArray products = null;
    /**
     * Written on the background thread when no JSON arrives, then shown and reset to "" on the UI
     * thread in onPostExecute.
     */
    String Return_Message = "";
    Boolean isInternetPresent = false;

    private MoviesAdapter mAdapter;

    ArrayList<HashMap<String, String>> productsList;
    /**
     * The list handed to MoviesAdapter; it is only changed inside doPopulateData, on the UI
     * thread.
     */
    private List<Movie> movieList = new ArrayList<>();
    // The rows of the last download, put into movieList by doPopulateData on the UI thread
    private List<Movie> downloadedList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_b, container, false);
        // The application context outlives this fragment's view; it is used for
        // ConnectionDetector, the Toast and the divider decoration.
        context = getActivity().getApplicationContext();
        getFromSharedPreference();
        recyclerView = view.findViewById(R.id.recycler_view);
        cd = new ConnectionDetector(context);
        isInternetPresent = cd.isConnectingToInternet();
        if (Config.isShowLOGTAG) {
            Log.d(Config.LOGTAG, "Internet Conn:" + isInternetPresent);
        }

        // With no connection, no task starts and the list keeps whatever movieList already holds,
        // which is empty on first display.
        if (isInternetPresent) {
            // onViewCreated runs right after this method returns, so mAdapter exists before
            // onPostExecute, which is posted to the UI thread, calls doPopulateData.
            new getDataFromServer().execute();
        } else {
            showAlertDialog(getContext(), "No Internet Connection",
                    "Try turning off Wi-Fi and turning on Mobile Data.", false);
        }

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built here rather than in onCreateView, but before any download can finish, because
        // doPopulateData calls notifyDataSetChanged on it.
        mAdapter = new MoviesAdapter(movieList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and reattaching destroys and recreates this fragment's view on the same
            // instance, so onCreateView runs again and fetches fresh data. Fields such as
            // downloadedList survive in between.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    /**
     * Runs inside doInBackground, so it must not touch views; it only sets downloadedList,
     * products and Return_Message.
     */
    public void doDownload() {
        if (Config.isShowLOGTAG) {
            Log.d(Config.LOGTAG, " Inside doDownload:");
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("admin_user_id", admin_user_id));
        JSONObject json = null;

        try {
            // A RuntimeException from the request leaves json null, which is then reported as a
            // connection problem.
            json = jParser.makeHttpRequest(url_get_data, "GET", params);
        } catch (RuntimeException e) {
            Log.d(Config.LOGTAG, "JSON RuntimeException:" + e.getMessage());
        }

        if (json != null) {
            if (Config.isShowLOGTAG) {
                Log.d(Config.LOGTAG, " After JSON:");
            }
            List<Movie> rows = new ArrayList<>();
            try {
                if (Config.isShowLOGTAG) {
                    Log.d(Config.LOGTAG, "Inside Try:");
                }

                // A missing "data" key throws JSONException here, so no rows are parsed, but the
                // empty rows list is still stored below.
                products = json.getJSONArray(TAG_USERS);
                Log.d(Config.LOGTAG, "Data length:" + products.length());
                Log.d(Config.LOGTAG, "Testing:" + products);

                for (int i = 0; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);
                    String full_name, status_name, return_date, return_time, comments;
                    String employee_id;

                    Log.d(Config.LOGTAG, "status_name:" + c.getString("status_name"));

                    status_name = c.getString("status_name");
                    // org.json's getString returns the text "null" for a JSON null, so such values
                    // are blanked; any other text is kept as is.
                    if (status_name.equals("null")) {
                        status_name = "";
                    }
                    return_date = c.getString("return_date");
                    if (return_date.equals("null")) {
                        return_date = "";
                    }
                    return_time = c.getString("return_time");
                    if (return_time.equals("null")) {
                        return_time = "";
                    }

                    employee_id = c.getString("employee_id");
                    comments = c.getString("comments");
                    full_name = c.getString("full_name");

                    // The date and time are joined with a space: return_date "2" with return_time
                    // "10:00" gives "2 10:00", and two blanked values give a single space.
                    Movie movie = new Movie(full_name, status_name, return_date + " " + return_time, comments);

                    rows.add(movie);


                }
                Log.d(Config.LOGTAG, "Testing2:");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stored even after a JSONException, so rows parsed before the failing item are kept;
            // the whole list is swapped in one assignment.
            downloadedList = rows;
        } else {
            if (Config.isShowLOGTAG) {
                Log.d(Config.LOGTAG, "Failed Internet connection problem:");
            }
            // On this path downloadedList keeps its previous value, so the earlier rows are shown
            // again after the toast.
            Return_Message = "Internet connection problem";
        }
    }

    public void doPopulateData() {
        // Clearing and refilling movieList in place keeps the same list that was passed to
        // MoviesAdapter.
        movieList.clear();
        movieList.addAll(downloadedList);
        mAdapter.notifyDataSetChanged();
    }

    private void getFromSharedPreference() {
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Each getString yields null when the key was never saved, replacing the "" defaults;
        // admin_user_id is then sent as that value.
        employee_id = (sharedpreferences.getString("employee_id_Key", null));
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

    class getDataFromServer extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... voids) {
            doDownload();
            return null;
        }

        @Override
        protected void onPostExecute(String resultBooleanString) {
            pDialog.dismiss();
            // Reset after showing so that a later successful load does not repeat the toast.
            if (!Return_Message.isEmpty()) {
                Toast.makeText(context, Return_Message, Toast.LENGTH_LONG).show();
                Return_Message = "";
            }

            // Runs on success and on failure alike; on failure it re-displays the previous
            // downloadedList.
            doPopulateData();

        }


    }

}
