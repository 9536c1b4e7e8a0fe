/*
 * Holds the app-wide static state that screens read and write: the service base URL, the states
 * and cities loaded at start, the chosen city and state, and the last known location. getResponce
 * is the one blocking HTTP GET. It turns every failure into an empty body, so a caller can tell
 * failure only by the text it gets back. The fields are plain statics with one value per process
 * and no synchronization.
 */
package com.syrino.fuelprice.petroldieselprice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrino.fuelprice.petroldieselprice.model.CityFuelPrice;
import com.syrino.fuelprice.petroldieselprice.model.CityName;
import com.syrino.fuelprice.petroldieselprice.model.StateName;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * State shared by every screen, and the calls to the price web service.
 */
public class Share {

    /**
     * The price web service, ending in "/". By default the stand-in price server on this machine.
     */
    public static String base_url = "http://localhost:8080/";

    /**
     * stateNames and statenames hold the same states in the same order.
     */
    public static ArrayList<StateName> stateNames = new ArrayList<>();
    public static ArrayList<String> statenames = new ArrayList<>();
    /**
     * The launcher waits for this list to be non-empty before it builds the home screen.
     */
    public static ArrayList<CityName> cityNames = new ArrayList<>();
    public static ArrayList<CityFuelPrice> cityFuelPrices = new ArrayList<>();

    // The chosen city and its state; "" until the user chooses one.
    public static String state = "";
    public static String city = "";

    /**
     * Both coordinates stay 0.0 until a last known location has been read at start.
     */
    public static double lat;
    public static double lng;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null, and that counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * GETs the url and returns the body, or "" on any failure. Spaces, as in a city name, are
     * encoded.
     */
    public static String getResponce(String url) {
        try {
            // Only spaces are escaped; every other character goes to URL as it is.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Keeps reading until read returns -1 at the end of the stream, appending each
                // chunk of up to 4096 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8, whatever the response headers say.
                return out.toString("UTF-8");
            } finally {
                // Runs after the stream is closed, even when reading throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Malformed URLs, refused connections, HTTP error statuses (getInputStream throws for
            // them) and read errors all end here as "".
            return "";
        }
    }
}
