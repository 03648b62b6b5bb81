/*
 * Holds app-wide constants: the log tag and its on/off switch, the server base address, and the
 * SharedPreferences file name and key names that the fragment reads. It also has a helper that
 * cuts the time off a date-time string.
 */
package com.ss.checkinout;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Config {
    public static String LOGTAG = "gsaog";
    public static boolean isShowLOGTAG = true;

    // Base address of the app's server. The system property checkinout.server replaces it, e.g.
    // with "http://127.0.0.1:8080/" for the stub server in stubs/.
    public static final String SERVER_URL = System.getProperty("checkinout.server", "https://checkinout.example/");

    // Shared Preferences
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String employee_id = "employee_id_Key";
    public static final String full_name = "full_name_Key";
    public static final String email = "email_Key";
    public static final String mobile = "mobile_Key";
    public static final String status_name = "status_name_Key";
    public static final String return_time = "return_time_Key";
    public static final String return_date = "return_date_Key";
    public static final String admin_user_id = "admin_user_id_Key";

    /**
     * The input must not be null, because split is called on it first. A value with no whitespace
     * is returned as given. Any other value is parsed as yyyy-MM-dd HH:mm:ss and rebuilt from its
     * yyyy-MM-dd part only, so a value of the form "yyyy-MM-dd HH:mm:ss" comes back as just
     * "yyyy-MM-dd".
     */
    public static final String DisplayDateRemoveTime(String datetime)
    {
        String spaces[] = datetime.split("\\s+");
        // A single token has no time part to remove, so it skips parsing entirely.
        if (spaces.length == 1)
            return datetime;
        SimpleDateFormat defaultDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat InputdateFormatter = new SimpleDateFormat("yyyy-MM-dd");

        // Stays null when the input cannot be parsed
        String StringDate=null;

        try {
            StringDate = InputdateFormatter.format(defaultDateTime.parse(datetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return   StringDate;
    }
}
