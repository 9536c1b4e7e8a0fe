/*
 * Runs the app end to end from a plain main method. main hands this class to JUnitCore, and its
 * single test gets the Android environment from RobolectricTestRunner. The test binds the price
 * server to a free port and points Share.base_url at it. It then builds SplashActivity, takes the
 * intent the splash starts, and builds HomeActivity from that intent. await drives the main looper
 * between polls until each stage has produced its value, and the server stops only after the home
 * screen has been printed.
 */
package com.syrino.fuelprice.petroldieselprice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import priceserver.PriceServer;

/**
 * Starts the app in its host, Robolectric, as a user would: the stand-in price server, then
 * SplashActivity, then the HomeActivity that the splash opens. Prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // Any failure's trace is printed, and the exit code is 1 unless every test passed.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper until the value is there, as the device would while the app waits. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // Polls up to 1000 times with a 10 ms sleep after each miss, about 10 s in all. The looper
        // is idled before each check, so work posted to the main thread has run before the value
        // is read.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T got = value.get();
            if (got != null) {
                return got;
            }
            Thread.sleep(10);
        }
        // Reached only when the supplier returned null on all 1000 tries.
        throw new IllegalStateException("the app did not get there in 10 s");
    }

    @Test
    public void start() throws Exception {
        HttpServer server = PriceServer.start(0);
        // Port 0 lets the system choose, so the URL must be built from the port actually bound. It
        // has to be set before the splash starts its requests.
        Share.base_url = "http://localhost:" + server.getAddress().getPort() + "/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts HomeActivity itself; capturing that intent lets the home screen be
        // built with the same extras.
        Intent home = await(() -> shadowOf(splash).getNextStartedActivity());
        // The home screen's chooser lists the stored cities, so the splash's loads finish first.
        await(() -> Share.cityNames.isEmpty() ? null : true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TextView petrol = activity.findViewById(R.id.txt_price_petrol);
        // An empty petrol text means the daily price page has not filled in its prices yet.
        await(() -> petrol.getText().length() == 0 ? null : true);

        System.out.println("Home screen, " + text(activity, R.id.txt_date) + ": " + text(activity, R.id.txt_city)
                + " (" + Share.state + ")");
        System.out.println("  Petrol " + petrol.getText() + " " + activity.getString(R.string.Rs) + ", change "
                + change(activity, R.id.txt_price_petrol_change, R.id.img_price_petrol_change));
        System.out.println("  Diesel " + text(activity, R.id.txt_price_diesel) + " " + activity.getString(R.string.Rs)
                + ", change " + change(activity, R.id.txt_price_diesel_change, R.id.img_price_diesel_change));
        server.stop(0);
    }

    static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String change(HomeActivity activity, int text, int icon) {
        // The change's direction is shown only by its icon, so the resource the drawable was made
        // from decides: ic_up gives "up", any other icon gives "down".
        boolean up = shadowOf(((ImageView) activity.findViewById(icon)).getDrawable()).getCreatedFromResId() == R.drawable.ic_up;
        return text(activity, text) + (up ? " up" : " down");
    }
}
