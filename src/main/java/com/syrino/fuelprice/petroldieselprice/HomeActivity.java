/*
 * The home screen fills a city spinner from the local database. Each selection writes the city and
 * its state into Share, then rebuilds the three tab pages that read them. The cities list and the
 * spinner's names are both read from DatabaseHandler, and a spinner position is used as an index
 * into cities. Every onCreate also creates an interstitial ad and requests its load, replacing the
 * static one that other code reads.
 */
package com.syrino.fuelprice.petroldieselprice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syrino.fuelprice.petroldieselprice.database.DatabaseHandler;
import com.syrino.fuelprice.petroldieselprice.model.CityName;
import com.syrino.fuelprice.petroldieselprice.model.StateName;

import java.util.ArrayList;

/**
 * Main screen: the user chooses a city, then DialyPrice, GraphFragment and SearchFuelFragment are
 * its tabs.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Shown before a city's details open, once it has loaded.
     */
    public static InterstitialAd mInterstitialAd;

    Spinner sp_city;
    TabLayout tabs;
    ViewPager viewpager;
    DatabaseHandler db;
    // The stored cities in the chooser's order, read once for their state_id.
    ArrayList<CityName> cities;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        db = new DatabaseHandler(this);
        mInterstitialAd = new InterstitialAd(this);
        // The static field is overwritten on every creation, so later readers get the ad this
        // instance asked to load.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        tabs = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.viewpager);
        findViewById(R.id.txt_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, TermsAndCodition.class));
            }
        });

        sp_city = findViewById(R.id.sp_city);
        // Read once here; onItemSelected takes position i in the spinner to be the same city as
        // cities.get(i).
        cities = db.getAllCityName();
        sp_city.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, db.getAllCityList()));
        // The spinner reports its first city once laid out, so the pages load without a tap.
        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The city comes from the spinner's text. The state comes from matching state_id
                // against Share.stateNames, which the splash fills. If nothing matches, for
                // example when state_id is null, Share.state keeps its previous value.
                String state_id = cities.get(i).getState_id();
                Share.city = sp_city.getSelectedItem().toString();
                // Every state is checked with no early exit, so if ids repeat, the last match
                // wins.
                for (StateName stateName : Share.stateNames) {
                    if (stateName.getId().equals(state_id)) {
                        Share.state = stateName.getName();
                    }
                }
                // Share is updated before the pages are rebuilt, so the new pages read the newly
                // chosen city.
                showPages();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * A new adapter makes new pages, so each loads for the city chosen now.
     */
    void showPages() {
        viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is DialyPrice, 1 is GraphFragment, and any other position is
                // SearchFuelFragment; getCount limits the pager to three.
                return position == 0 ? new DialyPrice() : position == 1 ? new GraphFragment() : new SearchFuelFragment();
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Daily Price" : position == 1 ? "Graph" : "Search";
            }
        });
        // Runs again after each new adapter, so the tab labels follow the pages now shown.
        tabs.setupWithViewPager(viewpager);
    }
}
