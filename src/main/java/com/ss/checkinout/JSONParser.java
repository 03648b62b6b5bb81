package com.ss.checkinout;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request to the app's server and reads its JSON answer. Runs on a background thread.
 */
public class JSONParser {

    /**
     * Sends the request with the params URL-encoded: in the body for a POST, else in the query
     * string. Returns null when the server can't be reached or its answer isn't JSON.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            boolean post = method.equals("POST");
            HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + encode(params)).openConnection();
            try {
                conn.setRequestMethod(method);
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(encode(params).getBytes("UTF-8"));
                    }
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    return new JSONObject(body.toString("UTF-8"));
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.d(Config.LOGTAG, "JSONParser error:" + e);
            return null;
        }
    }

    private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (NameValuePair pair : params) {
            if (query.length() > 0)
                query.append('&');
            query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
