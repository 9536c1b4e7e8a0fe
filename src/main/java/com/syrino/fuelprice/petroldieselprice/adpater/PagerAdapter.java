/*
 * Supplies a ViewPager with two pages, the petrol graph and then the diesel graph. A new fragment
 * is built whenever the pager asks for a position.
 */
package com.syrino.fuelprice.petroldieselprice.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrino.fuelprice.petroldieselprice.graph.StateForDieselGraph;
import com.syrino.fuelprice.petroldieselprice.graph.StateForPetrolGraph;

/**
 * GraphFragment's pages: the petrol graph, then the diesel graph.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives the diesel graph; getCount keeps positions to 0 and 1.
        return position == 0 ? new StateForPetrolGraph() : new StateForDieselGraph();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Petrol Graph" : "Diesel Graph";
    }
}
