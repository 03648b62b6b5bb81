/*
 * Checks network availability through the ConnectivityManager of the Context given to the
 * constructor. isConnectingToInternet scans every network for a connected WIFI or MOBILE one and
 * then defers to isActuallyConnected. isOnline looks only at the active network and also accepts
 * one that is still connecting, and it logs which case it found. The fragment uses
 * isConnectingToInternet to decide whether to contact the server.
 */
package com.ss.checkinout;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

public class ConnectionDetector {
	
    private Context _context;
    public boolean isShowLog =false;
    private static final String LOGTAG="gsaog";
    
    public ConnectionDetector(Context context){
        this._context = context;
    }
 
    /**
     * Returns true only if some network whose type name is WIFI or MOBILE (case-insensitive) is
     * connected and isActuallyConnected then agrees. Networks of any other type are ignored.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        boolean wifi_conn=false;
        boolean mobile_conn=false;
        // The flags are only ever set, never cleared, so one connected WIFI or MOBILE network is
        // enough even if others of the same type are down.
        for (NetworkInfo netInfo : info) 
        {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                {
                    wifi_conn=true;
                }
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                {
                    mobile_conn=true;
                }
        }
        // An exception from the reachability step is logged and falls through to the final false,
        // so it counts as offline.
        if(wifi_conn || mobile_conn) {
            try {
                return  isActuallyConnected();
            } catch (InterruptedException e) {
                if(Config.isShowLOGTAG)
                    Log.v(Config.LOGTAG, "Ping error" + e);
            } catch (IOException e1) {
                if(Config.isShowLOGTAG)
                    Log.v(Config.LOGTAG, "Ping error" + e1);
            }
        }

        return false;
    }

    /**
     * Unlike isConnectingToInternet, this accepts any network type and the connecting state. A
     * null active network means none, which gives false.
     */
    public  boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) _context. getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean connected;
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            connected = true;
        }
        else
            connected = false;

        if(connected) {
            if (Config.isShowLOGTAG)
                Log.v(Config.LOGTAG, "MOBILE CONNECTION AVAILABLE");
        }
        else
        {
            if (Config.isShowLOGTAG)
                Log.v(Config.LOGTAG, "MOBILE CONNECTION NOT AVAILABLE");
        }

        return connected;
    }
    
    // No real reachability check is made; a connected network is trusted
    public  boolean  isActuallyConnected() throws InterruptedException, IOException
    {
    	return true;
    }
}
