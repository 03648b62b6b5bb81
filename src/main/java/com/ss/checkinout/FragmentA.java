/*
 * Shows an employee's current status and lets them change it. onCreateView reads the employee's
 * identity from SharedPreferences, wires date and time pickers, and fills a spinner that starts
 * with a placeholder, then starts a fetch unless setUserVisibleHint already did. fetchData checks
 * connectivity and runs getDataFromServer: doDownload fills the shared fields and
 * downloaded_statuses on a background thread, and populateData then copies them into the views on
 * the UI thread. The save button copies the view values into the same fields and runs SaveData,
 * whose doSaveData sets isSuccess and Return_Message for its onPostExecute to show. The fields are
 * written on background threads and read afterwards in onPostExecute.
 */
package com.ss.checkinout;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentA extends Fragment {
    /**
     * Backs the spinner with arr_spinner_item, so changes to that list appear only after
     * notifyDataSetChanged.
     */
    ArrayAdapter<String> arrayAdapter;
    public Spinner spinner;
    List<String> arr_spinner_item;
    // The statuses of the last download, put into arr_spinner_item by populateData
    List<String> downloaded_statuses = new ArrayList<String>();
    public Button btn_date;
    public Button btn_time;
    Context context;
    /**
     * These are static so the static nested picker fragments can write the chosen value. They
     * point at the buttons of the most recently created view.
     */
    public static Button dateView ;
    public static Button timeView ;
    public TextView textView_error;

    private static final String TAG_SUCCESS = "success";
    private static final String TAG_USERS = "data";
    private static final String TAG_MSG = "message";
    /**
     * Both endpoints are built once, when the class loads, from Config.SERVER_URL.
     */
    private static String url_get_data= Config.SERVER_URL + "app/api_employee_auth/get_employee_status";
    private static String url_save_data= Config.SERVER_URL + "app/api_employee_auth/update_status";
    ProgressDialog pDialog;
    ArrayList<HashMap<String, String>> productsList;
    SharedPreferences sharedpreferences;
    /**
     * These start as "" but are replaced from preferences (null for a missing key). The download,
     * and the save button's copy from the views, overwrite them again.
     */
    public String employee_id =  "";
    public String full_name =  "";
    public String email =  "";
    public String mobile =  "";
    public String status_name =  "";
    public String admin_user_id =  "";
    public String return_time =  "";
    public String return_date =  "";
    public String comments =  "";

    JSONParser jParser = new JSONParser();
    JSONArray products = null;
    String Return_Message="";

    /**
     * Holds "yes" or "no" after a server call, or null before any.
     */
    public String isSuccess;

    public EditText txt_comments;
    public TextView txt_welcome;


    /**
     * Set by fetchData. The save button uses this last result instead of checking the network
     * again.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    String User_Id="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if(Config.isShowLOGTAG)
            Log.d(Config.LOGTAG, "Inside onCreateView:");



        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_a, container, false);
        // The application context outlives the activity, and is used for the connection check and
        // toasts.
        context = getActivity().getApplicationContext();

        // This must run before fetchData, because doDownload sends admin_user_id and employee_id.
        getFromSharedPreference();

        // dateView and btn_date are the same button, as are timeView and btn_time.
        dateView = v.findViewById(R.id.btn_return_date);

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        timeView = v.findViewById(R.id.btn_return_time);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment newFragment = new TimePickerFragment();
                newFragment.show(getChildFragmentManager(), null);
            }
        });

        textView_error = v.findViewById(R.id.textView_error);
        txt_welcome = v.findViewById(R.id.txt_welcome);
        btn_date = v.findViewById(R.id.btn_return_date);
        btn_time = v.findViewById(R.id.btn_return_time);
        spinner =  v.findViewById(R.id.spinner);
        txt_comments =  v.findViewById(R.id.txt_comments);

        // Index 0 is the "Select" placeholder. Server statuses are appended after it in
        // populateData.
        arr_spinner_item = new ArrayList< String >();
        // add first element in spinner text
        arr_spinner_item.add("Select");

        // Initializing an ArrayAdapter
        arrayAdapter = new ArrayAdapter<String>(
                getActivity(),android.R.layout.simple_spinner_dropdown_item,arr_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(arrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Looks up the chosen text's index in the adapter, which is only logged.
                String temp = parent.getItemAtPosition(position).toString();
                int textposition = arrayAdapter.getPosition(temp);

                Log.d(Config.LOGTAG,"Text Position:"+textposition);
                spinner.setSelection(position);

                // Choosing the placeholder or an In status, matched only as "In", "IN" or "in",
                // clears the return date, time and comments. This also runs when populateData
                // selects the downloaded status.
                if(position==0 || temp.equals("In") || temp.equals("IN") || temp.equals("in") )
                {
                    btn_date.setText("");
                    btn_time.setText("");
                    txt_comments.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // isViewShown is true only when setUserVisibleHint already started a fetch while a view
        // existed, which avoids a second download.
        if (!isViewShown) {
            fetchData();
        }
        Button button = v.findViewById(R.id.btn_save);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(isInternetPresent) {


                    // The view values are read here on the UI thread, because the background task
                    // cannot touch views. With the placeholder chosen, the text Select is sent as
                    // the status.
                    status_name = spinner.getSelectedItem().toString();
                    return_date = btn_date.getText().toString();
                    return_time = btn_time.getText().toString();
                    comments = txt_comments.getText().toString();

                    new SaveData().execute();
                }
                else
                {
                    showAlertDialog(getContext(), "No Internet Connection",
                            "Try turning off Wi-Fi and turning on Mobile Data.", false);
                }
            }
        });

        return  v;

    }

    /**
     * Records whether the last visibility hint came while the page was visible and had a view.
     */
    private boolean isViewShown = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(Config.isShowLOGTAG)
            Log.d(Config.LOGTAG, "Inside setUserVisibleHint:");

        // The hint can arrive before onCreateView. With no view yet, the fetch is left to
        // onCreateView. A page that is hidden fetches nothing.
        if (isVisibleToUser && this.getView() != null) {

            isViewShown = true;
            fetchData();
        } else {

            isViewShown = false;

        }
    }

    /**
     * Makes a new detector on each call. When no network is found, it only shows the dialog and
     * leaves the views as they are.
     */
    public void fetchData() {
        cd = new ConnectionDetector(context);
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        if(Config.isShowLOGTAG)
            Log.d(Config.LOGTAG, "Internet Conn:"+isInternetPresent);
        if(isInternetPresent) {
            new getDataFromServer().execute();
        }
        else
        {
            showAlertDialog(getContext(), "No Internet Connection",
                    "Try turning off Wi-Fi and turning on Mobile Data.", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }




    /**
     * Runs on the background thread. It sends admin_user_id and employee_id, and a
     * RuntimeException from the request is logged and treated like no response. From the "data"
     * array it takes status_name, return_time, return_date and comments. From "data_status_name"
     * it collects the status names the spinner offers.
     */
    public void doDownload() {
        if(Config.isShowLOGTAG)
            Log.d(Config.LOGTAG," Inside doDownload:");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("admin_user_id", admin_user_id));
        params.add(new BasicNameValuePair("employee_id", employee_id));

        JSONObject json=null;
        try {

            json =  jParser.makeHttpRequest(url_get_data, "GET", params);

        }
        catch(RuntimeException e)
        {

            Log.d(Config.LOGTAG,"JSON RuntimeException:"+e.getMessage());
        }
        if(json!=null)
        {
            if(Config.isShowLOGTAG)
                Log.d(Config.LOGTAG," After JSON:");

            try {

                if(Config.isShowLOGTAG)
                    Log.d(Config.LOGTAG, "Inside Try:");

                products = json.getJSONArray(TAG_USERS);

                Log.d(Config.LOGTAG,"Data length:"+products.length());
                Log.d(Config.LOGTAG,"Testing:"+products);

                JSONObject c = null;
                // Each record overwrites the same four fields, so with two records the second
                // one's values are shown.
                for (int i = 0; i < products.length(); i++) {

                    c = products.getJSONObject(i);

                    Log.d(Config.LOGTAG,"status_name:"+c.getString("status_name"));
                    status_name  = c.getString("status_name");
                    return_time  = c.getString("return_time");
                    return_date =  c.getString("return_date");
                    comments=     c.getString("comments");

                }

                Log.d(Config.LOGTAG,"Testing2:");

                products=null;
                // A JSONException in either array stops parsing, and values read before it are
                // kept. The spinner keeps the statuses of the last complete list.
                products = json.getJSONArray("data_status_name");

                Log.d(Config.LOGTAG,"Data length:"+products.length());
                Log.d(Config.LOGTAG,"Testing:"+products);

                 c = null;

                List<String> statuses = new ArrayList<String>();
                for (int i = 0; i < products.length(); i++) {

                    c = products.getJSONObject(i);

                    Log.d(Config.LOGTAG,"status_name:"+c.getString("status_name"));

                    // populateData puts them into the spinner on the UI thread.
                    statuses.add(c.getString("status_name"));
                }
                // The list is swapped in as one reference after the loop, and populateData reads
                // it later on the UI thread.
                downloaded_statuses = statuses;

                Log.d(Config.LOGTAG,"Testing2:");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            if(Config.isShowLOGTAG)
                Log.d(Config.LOGTAG, "Failed Internet connection problem:");

            // In this case populateData still runs, but it shows the earlier field values, and the
            // message is not displayed.
            isSuccess = "no";
            Return_Message="Internet connection problem";
        }


    }

    /**
     * Runs on the UI thread after a download. Clearing from index 1 keeps the placeholder. For
     * example, [Select, In, Out] with a download of [In, Leave] becomes [Select, In, Leave]. The
     * spinner then selects the index of status_name, and getPosition gives -1 when that text is
     * not in the list.
     */
    public void populateData()
    {
        // Statuses of an earlier download are dropped, so a refetch does not repeat them
        arr_spinner_item.subList(1, arr_spinner_item.size()).clear();
        arr_spinner_item.addAll(downloaded_statuses);
        arrayAdapter.notifyDataSetChanged();
        txt_welcome.setText("Welcome "+full_name);
        btn_date.setText(return_date);
        btn_time.setText(return_time);
        txt_comments.setText(comments);
        spinner.setSelection( arrayAdapter.getPosition(status_name),true);

    }
    /**
     * Runs on the background thread and sends six parameters. The last one, date_updated, is the
     * device's local time as yyyy-MM-dd HH:mm:ss. A success value of 1 gives "yes" and any other
     * value gives "no". The message is read before that test, so it is shown in both outcomes.
     */
    public void doSaveData() {


        if(Config.isShowLOGTAG)
            Log.d(Config.LOGTAG, " Inside doInBackground:"+comments);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("employee_id", employee_id));
        params.add(new BasicNameValuePair("status_name", status_name));
        params.add(new BasicNameValuePair("return_date", return_date));
        params.add(new BasicNameValuePair("return_time", return_time));
        params.add(new BasicNameValuePair("comments", comments));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        params.add(new BasicNameValuePair("date_updated", currentDateandTime));

        JSONObject jsonResult=null;
        try {

            jsonResult =  jParser.makeHttpRequest(url_save_data, "GET", params);
            Log.d(Config.LOGTAG," JUST After JSON:"+jsonResult);
        }
        catch(RuntimeException e)
        {

            Log.d(Config.LOGTAG,"JSON RuntimeException:"+e.getMessage());
        }
        if(jsonResult!=null)
        {
            if(Config.isShowLOGTAG)
                Log.d(Config.LOGTAG," After JSON:");

            // If reading success or message fails, isSuccess and Return_Message keep their values
            // from the previous call, and those are what onPostExecute shows.
            try {

                if(Config.isShowLOGTAG)
                    Log.d(Config.LOGTAG, "Inside Try:");

                // Checking for SUCCESS TAG
                int success = jsonResult.getInt(TAG_SUCCESS);
                Return_Message=jsonResult.getString(TAG_MSG);

                if (success == 1) {

                    if(Config.isShowLOGTAG)
                        Log.d(Config.LOGTAG, " Data Saved Successfully:"+jsonResult.toString());
                    isSuccess = "yes";

                    products = jsonResult.getJSONArray(TAG_USERS);

                } else {
                    if(Config.isShowLOGTAG)
                        Log.d(Config.LOGTAG, "Failed to Register:");
                    isSuccess = "no";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            if(Config.isShowLOGTAG)
                Log.d(Config.LOGTAG, "Failed Internet connection problem:");

            isSuccess = "no";
            Return_Message="Internet connection problem";
        }




    }








    /**
     * Static, so the framework can rebuild it without a fragment instance, and it reaches the
     * button through the static timeView.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);


            // The picker uses 24-hour mode if the device does, but onTimeSet always writes 12-hour
            // text.
            return new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog ,this, hour, minute, DateFormat.is24HourFormat(getActivity()) );
        }

        /**
         * The chosen hour and minute are applied to today's calendar to get a 12-hour display. For
         * example, 14:05 gives HOUR 2 and PM, so "2:05 PM". 0:30 gives HOUR 0, which is shown as
         * 12, so "12:30 AM".
         */
        public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute){

            Calendar datetime = Calendar.getInstance();
            datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            datetime.set(Calendar.MINUTE, minute);

            String am_pm = (datetime.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : (datetime.get(Calendar.AM_PM) == Calendar.PM) ?  "PM" : "";
            String strHrsToShow = (datetime.get(Calendar.HOUR) == 0) ?"12":datetime.get(Calendar.HOUR)+"";
            int min= datetime.get(Calendar.MINUTE);
            // Pads single-digit minutes, so minute 5 becomes "05". The hour is not padded.
            String  str_min=(min<10) ? "0" + min:min+"";
            timeView.setText(strHrsToShow+":"+str_min+" "+am_pm);
        }

    }



    /**
     * Writes the chosen date to the static dateView as month/day/year with no padding. Month index
     * 2, day 7 gives "3/7/" followed by the year.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(),android.R.style.Theme_Holo_Dialog, this, year, month, day);

        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Calendar months are zero-based
            populateSetDate(year, month+1, day);
        }

        public void populateSetDate(int year, int month, int day) {
            dateView.setText(month+"/"+day+"/"+year);
        }
    }

    /**
     * Shows a modal dialog that cannot be cancelled, calls doSaveData off the UI thread, then
     * dismisses the dialog. Return_Message is shown as a long toast in either outcome and in
     * textView_error.
     */
    class SaveData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        // show progress bar while update
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task keeps its own dialog, so one that starts while another runs does not
            // replace the reference that the other dismisses.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            doSaveData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // dismiss the dialog once the update is done
            pDialog.dismiss();

            if ("no".equals(isSuccess))
            {
                Toast.makeText(context, Return_Message, Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(context, Return_Message, Toast.LENGTH_LONG).show();
            }
            textView_error.setText(Return_Message);
            textView_error.setVisibility(View.VISIBLE);
            // Hides the message again after 5000 ms.
            textView_error.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView_error.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    /**
     * The dialog is dismissed before populateData, which touches views and so must run here on the
     * UI thread and not in doInBackground.
     */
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
        protected String doInBackground(String... args) {

            doDownload();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();
            populateData();
        }
    }

    /**
     * A missing key gives null. Comments are not stored here, so they stay "" until a download
     * sets them.
     */
    private void getFromSharedPreference() {
        sharedpreferences = getActivity().getSharedPreferences(Config.MyPREFERENCES,
                Context.MODE_PRIVATE);

        employee_id = sharedpreferences.getString(Config.employee_id, null);
        full_name = sharedpreferences.getString(Config.full_name, null);
        email = sharedpreferences.getString(Config.email, null);

        mobile = sharedpreferences.getString(Config.mobile, null);
        status_name = sharedpreferences.getString(Config.status_name, null);
        return_time = sharedpreferences.getString(Config.return_time, null);

        return_date = sharedpreferences.getString(Config.return_date, null);
        admin_user_id = sharedpreferences.getString(Config.admin_user_id, null);

        if(Config.isShowLOGTAG)
            Log.d(Config.LOGTAG,"employee_id:"+employee_id+" full_name:"+full_name+" email:"+email+" mobile:"+mobile+" status_name:"+status_name+" return_time:"+return_time+" return_date:"+return_date+" admin_user_id:"+admin_user_id);

    }


    /**
     * Builds a dialog that cannot be cancelled by touching outside it, so it closes only through
     * its Ok button, which cancels it. The status argument is not read.
     */
    @SuppressWarnings("deprecation")
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        alertDialog.setCancelable(false);

        // Setting OK Button
        alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
