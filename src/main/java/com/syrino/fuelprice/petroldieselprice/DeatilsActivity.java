/*
 * Shows one city in three swipeable tabs: its prices, its petrol graph and its diesel graph. This
 * activity reads only the "city" extra, for the header. The pages are created fresh by position,
 * without arguments.
 */
package com.syrino.fuelprice.petroldieselprice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The details of the city in the intent's extras "state" and "city": its prices, then its petrol
 * and diesel graphs.
 */
public class DeatilsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphfragment);
        TextView txt_city = findViewById(R.id.txt_city);
        txt_city.setText(getIntent().getStringExtra("city"));

        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 gives the diesel graph; getCount keeps positions
                // to 0, 1 and 2.
                return position == 0 ? new SelectCityDetails() : position == 1 ? new SelectCityForPetrolGraph() : new SelectCityForDieselGraph();
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Details" : position == 1 ? "Petrol Graph" : "Diesel Graph";
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        // setupWithViewPager takes the tab labels from getPageTitle, so it must run after the
        // adapter is set.
        tabs.setupWithViewPager(viewpager);
    }
}
