/*
 * Tests for the home screen against the price server, together with static view helpers that
 * DeatilsActivityTest also imports. The helpers read a view's text, its text colour and the
 * resource its image was made from. They also walk fragments and their child fragments to find a
 * graph's chart, and drive the search tab to a state, laying out its list so that rows exist to
 * read. The tests cover daily prices with their change colours and icons, a server that stops
 * after the splash, a rotation during loading, the graph tabs and the toast a point shows, the
 * sorted search list, and the terms screen.
 */
package com.syrino.fuelprice.petroldieselprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrino.fuelprice.petroldieselprice.graph.StateForDieselGraph;
import com.syrino.fuelprice.petroldieselprice.graph.StateForPetrolGraph;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends WithPriceServer {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int drawable(View root, int id) {
        // Robolectric records which resource a drawable was created from, so icons can be compared
        // by resource id.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int colour(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    /** The chart of a graph page; its fragment is found among the child fragments of the pages. */
    static LineChartView chart(List<Fragment> fragments, Class<?> page) {
        // Searches depth-first. A fragment of the wanted class is returned at once; otherwise its
        // child fragments are searched before the next sibling.
        for (Fragment fragment : fragments) {
            if (page.isInstance(fragment)) {
                // Assumes the matching fragment already has a view and that its chart has the id
                // chartD.
                return fragment.getView().findViewById(R.id.chartD);
            }
            LineChartView inner = chart(fragment.getChildFragmentManager().getFragments(), page);
            if (inner != null) {
                return inner;
            }
        }
        // Null when no fragment at any depth matches; points would then throw on it.
        return null;
    }

    static List<PointValue> points(LineChartView chart) {
        // Only the chart's first line is read.
        return chart.getLineChartData().getLines().get(0).getValues();
    }

    static List<String> rows(RecyclerView list, int id) {
        List<String> rows = new ArrayList<>();
        // Only children that layout has created are read, so rows below the 800-pixel height are
        // left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), id));
        }
        return rows;
    }

    static RecyclerView searchList(HomeActivity home, int state) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Showing the search tab first creates its fragment, so sp_state can be found.
        idle();
        Spinner states = home.findViewById(R.id.sp_state);
        // The state is a spinner position: 0 is Delhi and 1 is Maharashtra, in the order the
        // server lists them.
        states.setSelection(state);
        idle();
        RecyclerView list = home.findViewById(R.id.rv_city);
        // RecyclerView creates child views only during layout, so an explicit 480 by 800 measure
        // and layout is needed before getChildAt returns any rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void dailyPriceShowsTheChosenCitysPricesAndTheirChange() {
        // launchHome leaves the spinner on its first city, New Delhi, whose state resolves to
        // Delhi through Share.stateNames.
        HomeActivity home = launchHome();
        View page = home.findViewById(R.id.txt_price_petrol).getRootView();
        assertEquals("New Delhi", Share.city);
        assertEquals("Delhi", Share.state);
        assertEquals("90.80", text(page, R.id.txt_price_petrol));
        assertEquals("0.85", text(page, R.id.txt_price_petrol_change));
        // A petrol price that fell shows its change in green with the down icon; Mumbai, below,
        // shows a rise in red with the up icon.
        assertEquals(home.getResources().getColor(R.color.green), colour(page, R.id.txt_price_petrol_change));
        assertEquals(R.drawable.ic_chnage_down, drawable(page, R.id.img_price_petrol_change));
        assertEquals("0.00", text(page, R.id.txt_price_diesel_change));

        ((Spinner) home.findViewById(R.id.sp_city)).setSelection(3);
        // Selecting position 3 fires onItemSelected, which rebuilds the pages for Mumbai.
        idle();
        // Looked up again because the new adapter made new page fragments.
        page = home.findViewById(R.id.txt_price_petrol).getRootView();
        assertEquals("Mumbai", text(page, R.id.txt_city));
        assertEquals("Maharashtra", Share.state);
        assertEquals("103.90", text(page, R.id.txt_price_petrol));
        assertEquals("0.25", text(page, R.id.txt_price_petrol_change));
        assertEquals(Color.RED, colour(page, R.id.txt_price_petrol_change));
        assertEquals(R.drawable.ic_up, drawable(page, R.id.img_price_petrol_change));
        assertEquals("92.30", text(page, R.id.txt_price_diesel));
    }

    @Test
    public void dailyPriceWithoutTheServiceKeepsItsBlankPageHidden() {
        // Taken from the splash before the server stops, so the states and cities are already
        // stored.
        Intent intent = shadowOf(launchSplash().get()).getNextStartedActivity();
        server.stop(0);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();

        // The first page keeps its view INVISIBLE when its prices never load.
        assertEquals(View.INVISIBLE, home.getSupportFragmentManager().getFragments().get(0).getView().getVisibility());
    }

    @Test
    public void pagesMadeAgainByARotationMidLoadStillLoad() {
        Intent intent = shadowOf(launchSplash().get()).getNextStartedActivity();
        HomeActivity home = rotatedMidLoad(HomeActivity.class, intent);

        assertEquals("90.80", text(home.findViewById(R.id.txt_price_petrol).getRootView(), R.id.txt_price_petrol));
        List<Fragment> pages = home.getSupportFragmentManager().getFragments();
        // Both graph pages sit a level below the graph tab, which is why chart searches child
        // fragments.
        assertEquals(30, points(chart(pages, StateForPetrolGraph.class)).size());
        assertEquals(30, points(chart(pages, StateForDieselGraph.class)).size());
    }

    @Test
    public void graphTabsChartEachDayAndATapShowsItsPrice() {
        HomeActivity home = launchHome();
        List<Fragment> pages = home.getSupportFragmentManager().getFragments();
        // The graph tab holds its own TabLayout, fed by PagerAdapter's two pages.
        TabLayout graphTabs = pages.get(1).getView().findViewById(R.id.tabs);
        assertEquals("Petrol Graph", graphTabs.getTabAt(0).getText());
        assertEquals("Diesel Graph", graphTabs.getTabAt(1).getText());

        LineChartView petrol = chart(pages, StateForPetrolGraph.class);
        assertEquals(30, points(petrol).size());
        // The first point matches the 90.80 petrol price the daily page shows.
        assertEquals(90.8f, points(petrol).get(0).getY(), 0.001f);
        LineChartView diesel = chart(pages, StateForDieselGraph.class);
        assertEquals(30, points(diesel).size());
        assertEquals(87.15f, points(diesel).get(0).getY(), 0.001f);

        // Calling the chart's touch listener directly acts as a tap on the first point, and the
        // toast shows its y value, 90.8.
        petrol.getOnValueTouchListener().onValueSelected(0, 0, points(petrol).get(0));
        assertEquals("90.8", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsTheStatesCitiesSortedByName() {
        HomeActivity home = launchHome();

        RecyclerView list = searchList(home, 1);

        // The petrol column shows each city's price followed by " Rs".
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(List.of("Mumbai", "Nagpur", "Pune"), rows(list, R.id.txt_cityname));
        assertEquals(List.of("103.90 Rs", "106.34 Rs", "103.27 Rs"), rows(list, R.id.txt_petrolprice));
        assertEquals("Maharashtra", text(list.getChildAt(0), R.id.txt_statename));
    }

    @Test
    public void termsOpenFromHomeAndTheMenuClosesThem() {
        HomeActivity home = launchHome();

        home.findViewById(R.id.txt_terms).performClick();
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(TermsAndCodition.class.getName(), terms.getComponent().getClassName());

        TermsAndCodition activity = Robolectric.buildActivity(TermsAndCodition.class, terms).setup().get();
        // The menu finishes the terms screen rather than starting another one.
        activity.findViewById(R.id.lnr_menu).performClick();
        assertTrue(activity.isFinishing());
    }
}
