/*
 * Tests for the start-up screen against the price server. The first launch should fetch states and
 * cities into Share and the database, open home and finish. Later launches read the database even
 * with the server stopped, and a launch without the service stores nothing, so the next launch
 * fetches. Other cases cover the location-settings prompt and the answer to it, the last known
 * location reaching Share, and DatabaseHandler's lookups of stored cities.
 */
package com.syrino.fuelprice.petroldieselprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.syrino.fuelprice.petroldieselprice.database.DatabaseHandler;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends WithPriceServer {

    @Test
    public void firstLaunchFetchesStatesAndCitiesStoresThemAndOpensHome() {
        SplashActivity splash = launchSplash().get();

        assertEquals(Arrays.asList("Delhi", "Maharashtra", "Karnataka"), Share.statenames);
        // statenames keeps the server's order, and stateNames.get(1) is the same Maharashtra, with
        // id "2".
        assertEquals("2", Share.stateNames.get(1).getId());
        assertEquals(9, Share.cityNames.size());
        assertEquals("New Delhi", Share.cityNames.get(0).getName());
        DatabaseHandler db = new DatabaseHandler(splash);
        assertEquals(3, db.getAllStateName().size());
        // Besides filling Share, the launch stores three states and nine cities in the database.
        assertEquals(9, db.getAllCityName().size());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchReadsTheDatabaseWithoutFetching() {
        launchSplash();
        // With the server gone and Share emptied, the second launch can only get its lists from
        // what the first one stored.
        server.stop(0);
        Share.stateNames.clear();
        Share.statenames.clear();
        Share.cityNames.clear();

        SplashActivity splash = launchSplash().get();

        assertEquals(Arrays.asList("Delhi", "Maharashtra", "Karnataka"), Share.statenames);
        assertEquals(9, Share.cityNames.size());
        assertEquals(3, new DatabaseHandler(splash).getAllStateName().size());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWithoutTheServiceStoresNothingSoTheNextLaunchFetches() throws Exception {
        server.stop(0);
        SplashActivity offline = launchSplash().get();
        assertTrue(Share.statenames.isEmpty());
        assertEquals(0, new DatabaseHandler(offline).getAllStateName().size());
        // Without the service the splash still finishes, and the database holds no states.
        assertTrue(offline.isFinishing());

        // A new server gets a new port, so base_url is set again before the next launch.
        server = priceserver.PriceServer.start(0);
        Share.base_url = "http://localhost:" + server.getAddress().getPort() + "/";
        launchSplash();
        assertEquals(3, Share.statenames.size());
        assertEquals(9, Share.cityNames.size());
    }

    @Test
    public void locationOffStartsTheResolutionAndItsAnswerDecides() {
        setLocationOn(false);
        SplashActivity accepted = launchSplash().get();
        Intent settings = shadowOf(accepted).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // With location off, the splash opens the location settings instead of home and stays
        // open.
        assertFalse(accepted.isFinishing());

        // The answer reaches onActivityResult under the request code the resolution was started with.
        shadowOf(accepted).receiveResult(settings, Activity.RESULT_OK, new Intent());
        // RESULT_OK moves on to home; RESULT_CANCELED, below, finishes without starting anything.
        assertEquals(HomeActivity.class.getName(), shadowOf(accepted).getNextStartedActivity().getComponent().getClassName());
        assertTrue(accepted.isFinishing());

        SplashActivity declined = launchSplash().get();
        settings = shadowOf(declined).getNextStartedActivity();
        shadowOf(declined).receiveResult(settings, Activity.RESULT_CANCELED, new Intent());
        assertNull(shadowOf(declined).getNextStartedActivity());
        assertTrue(declined.isFinishing());
    }

    @Test
    public void lastKnownLocationReachesShare() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.61);
        location.setLongitude(77.21);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Robolectric's LocationManager shadow returns this location as the GPS provider's last
        // known one.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        launchSplash();

        assertEquals(28.61, Share.lat, 1e-9);
        assertEquals(77.21, Share.lng, 1e-9);
    }

    @Test
    public void databaseFindsStoredCities() {
        SplashActivity splash = launchSplash().get();
        DatabaseHandler db = new DatabaseHandler(splash);

        // getCityID returns the id as text, and "" for an unknown name.
        assertEquals("104", db.getCityID("Mumbai"));
        assertEquals("", db.getCityID("Atlantis"));
        assertEquals("Mumbai", db.getCity(104).getName());
        assertEquals("2", db.getCity(104).getState_id());
        // getCity takes a numeric id and returns null when no city has it.
        assertNull(db.getCity(999));
        // getAllCityList gives the nine names that the home spinner shows.
        assertEquals(9, db.getAllCityList().size());
    }
}
