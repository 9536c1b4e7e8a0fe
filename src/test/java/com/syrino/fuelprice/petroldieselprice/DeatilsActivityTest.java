/*
 * Tests for the city details screen, run against the price server that WithPriceServer manages.
 * They reach the details either by tapping a row in the home screen's search list or from a
 * hand-built intent for Pune, then check the prices page and both charts. Other cases stop the
 * server before the screen is built, or rotate the screen while it loads. The last case puts a
 * loaded ad in HomeActivity's static field to show that the details open only after the ad closes.
 */
package com.syrino.fuelprice.petroldieselprice;

import static com.syrino.fuelprice.petroldieselprice.HomeActivityTest.chart;
import static com.syrino.fuelprice.petroldieselprice.HomeActivityTest.points;
import static com.syrino.fuelprice.petroldieselprice.HomeActivityTest.searchList;
import static com.syrino.fuelprice.petroldieselprice.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeatilsActivityTest extends WithPriceServer {

    /** A test's own interstitial that has loaded; it keeps the listener the row hands it. */
    static class LoadedAd extends InterstitialAd {
        /**
         * Null until a row's click hands over its listener; the test then calls onAdClosed on it
         * directly.
         */
        AdListener listener;

        LoadedAd() {
            // Built with no context; the test relies only on the two methods overridden below.
            super(null);
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void setAdListener(AdListener listener) {
            this.listener = listener;
        }
    }

    @Test
    public void tappingARowOpensThatCitysDetailsAndCharts() {
        HomeActivity home = launchHome();
        // State position 1 lists Maharashtra's cities sorted by name, so child 2 is Pune.
        searchList(home, 1).getChildAt(2).performClick();

        // The started intent must carry the tapped row's state and city as extras.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(DeatilsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Maharashtra", details.getStringExtra("state"));
        assertEquals("Pune", details.getStringExtra("city"));

        DeatilsActivity activity = Robolectric.buildActivity(DeatilsActivity.class, details).setup().get();
        // Lets the pages' loads finish before their views are read.
        idle();
        // The price views sit inside a pager fragment, so they are looked up from the window's
        // root view.
        View page = activity.findViewById(R.id.txt_price_petrol).getRootView();
        assertEquals("103.27", text(page, R.id.txt_price_petrol));
        assertEquals("0.6", text(page, R.id.txt_price_petrol_change));
        assertEquals("92.64", text(page, R.id.txt_price_diesel));
        assertEquals("0.00", text(page, R.id.txt_price_diesel_change));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Moving to the last tab has the pager create the diesel graph page, so both graph
        // fragments exist for the checks below.
        idle();
        assertEquals(30, points(chart(activity.getSupportFragmentManager().getFragments(), SelectCityForPetrolGraph.class)).size());
        // The diesel chart's first point is the same 92.64 that the details page shows as Pune's
        // diesel price.
        assertEquals(92.64f, points(chart(activity.getSupportFragmentManager().getFragments(), SelectCityForDieselGraph.class)).get(0).getY(), 0.001f);
    }

    static Intent puneDetails() {
        // Runs the splash's loads first, and uses the splash as the intent's context.
        return new Intent(launchSplash().get(), DeatilsActivity.class).putExtra("state", "Maharashtra").putExtra("city", "Pune");
    }

    @Test
    public void detailsWithoutTheServiceKeepTheirBlankPageHidden() {
        Intent details = puneDetails();
        // Stopped after the splash has loaded but before the details are built, so only the
        // details' own requests fail.
        server.stop(0);

        DeatilsActivity activity = Robolectric.buildActivity(DeatilsActivity.class, details).setup().get();
        idle();

        // The first page keeps its view INVISIBLE when its prices never arrive.
        assertEquals(View.INVISIBLE, activity.getSupportFragmentManager().getFragments().get(0).getView().getVisibility());
    }

    @Test
    public void detailsMadeAgainByARotationMidLoadStillLoad() {
        Intent details = puneDetails();
        // The checks below expect the recreated activity's pages to finish loading all the same.
        DeatilsActivity activity = rotatedMidLoad(DeatilsActivity.class, details);

        assertEquals("103.27", text(activity.findViewById(R.id.txt_price_petrol).getRootView(), R.id.txt_price_petrol));
        assertEquals(30, points(chart(activity.getSupportFragmentManager().getFragments(), SelectCityForPetrolGraph.class)).size());
    }

    @Test
    public void aLoadedInterstitialOpensTheDetailsOnlyOnceClosed() {
        HomeActivity home = launchHome();
        LoadedAd ad = new LoadedAd();
        // Set after launchHome, so the click sees this ad rather than the one onCreate made.
        HomeActivity.mInterstitialAd = ad;

        searchList(home, 0).getChildAt(0).performClick();
        // While the ad counts as loaded and still open, nothing has been started.
        assertNull(shadowOf(home).getNextStartedActivity());

        ad.listener.onAdClosed();
        // Closing the ad starts the details for the first Delhi row, Dwarka.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(DeatilsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Dwarka", details.getStringExtra("city"));
        assertEquals("Delhi", details.getStringExtra("state"));
    }
}
