/*
 * Base for Robolectric tests that run the app against a local PriceServer. Before each test it
 * starts a server on a free port, points Share.base_url at it and empties Share's lists and chosen
 * state and city, so no test sees another test's loaded data. After each test it stops that
 * server. Tests open screens with launchSplash or launchHome, which idle the main looper after
 * setup, and rotatedMidLoad replays a rotation while loads are still pending.
 */
package com.syrino.fuelprice.petroldieselprice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import priceserver.PriceServer;

/**
 * Runs each test against the stand-in price server, with the device's location on and each
 * AsyncTask's background run at once, so that idling the main looper finishes every load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithPriceServer {

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = PriceServer.start(0);
        Share.base_url = "http://localhost:" + server.getAddress().getPort() + "/";
        Share.stateNames.clear();
        Share.statenames.clear();
        Share.cityNames.clear();
        Share.cityFuelPrices.clear();
        Share.state = "";
        Share.city = "";
        // rotatedMidLoad replaces this executor again, this time with one that only queues the
        // tasks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setLocationOn(true);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void setLocationOn(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<SplashActivity> launchSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        return splash;
    }

    /** Starts the app at its splash and goes on to the home screen that the splash opens. */
    static HomeActivity launchHome() {
        // getNextStartedActivity gives the intent that the splash started, so HomeActivity is
        // built with the splash's own extras.
        Intent home = shadowOf(launchSplash().get()).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        idle();
        return activity;
    }

    /**
     * Builds the activity with every load held back, rotates it, then lets the loads of the old
     * and the new activity end, as when the service answers after a rotation.
     */
    static <T extends Activity> T rotatedMidLoad(Class<T> type, Intent intent) {
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        idle();
        activity.recreate();
        // Runs the queued loads oldest first and idles after each one, so its result is delivered
        // before the next starts. Loads queued meanwhile also run, because the list is checked
        // again on each pass.
        while (!loads.isEmpty()) {
            loads.remove(0).run();
            idle();
        }
        return activity.get();
    }
}
