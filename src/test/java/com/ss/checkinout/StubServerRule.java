package com.ss.checkinout;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URI;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/**
 * Starts the stub server from stubs/ at the address Config.SERVER_URL points the app at, with its
 * data anew for each test, gives the device a connected Wi-Fi, and holds the app's AsyncTasks until
 * finishTasks runs them.
 */
public class StubServerRule extends ExternalResource {
    final PausedExecutorService executor = new PausedExecutorService();
    private StubServer server;

    @Override
    protected void before() throws Exception {
        setWifi(true);
        ShadowPausedAsyncTask.overrideExecutor(executor);
        server = StubServer.start(URI.create(Config.SERVER_URL).getPort());
    }

    @Override
    protected void after() {
        stopServer();
    }

    void stopServer() {
        if (server != null)
            server.stop();
        server = null;
    }

    /** Runs the queued background tasks, then what they post to the main thread, until none is left. */
    void finishTasks() {
        do {
            shadowOf(getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    /**
     * Robolectric's own networks have no type name; these carry the names a device reports, with
     * Wi-Fi connected or not and mobile data off.
     */
    static void setWifi(boolean connected) {
        ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        cm.setActiveNetworkInfo(connected ? wifi : null);
    }

    private static NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** Stores an employee as a login does. */
    static void storeEmployee(String employee_id, String full_name, String admin_user_id) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Config.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(Config.employee_id, employee_id)
                .putString(Config.full_name, full_name)
                .putString(Config.admin_user_id, admin_user_id)
                .commit();
    }
}
