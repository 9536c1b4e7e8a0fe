/*
 * Shows the graphs for Share.city as two swipeable pages, one per fuel, under a tab strip. init
 * labels the city, adds the tabs and hands the ViewPager a PagerAdapter built on the child
 * fragment manager. It then links the tabs and the pager, so a swipe or a tab tap moves the other.
 */
package com.syrino.fuelprice.petroldieselprice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrino.fuelprice.petroldieselprice.adpater.PagerAdapter;
import com.syrino.fuelprice.petroldieselprice.model.GraphData;

import java.util.ArrayList;

public class GraphFragment extends Fragment {


    TabLayout tabs;

    ViewPager viewpager;
    View v;

    ArrayList<GraphData> datas=new ArrayList<GraphData>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.graphfragment,container,false);
        init();
        return v;
    }

    void init(){

        System.out.println("responce=="+"hhhhh"+Share.state);


        tabs= v.findViewById(R.id.tabs);
        TextView txt_city=v.findViewById(R.id.txt_city);
        txt_city.setText(Share.city);
        viewpager = v.findViewById(R.id.viewpager);


        //Adding two tabs
        tabs.addTab(tabs.newTab().setText("Petrol Graph"));

        tabs.addTab(tabs.newTab().setText("Diesel Graph"));

        //Setting tab gravity at fill.
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);


        //Using PagerAdapter adapter class for inflating ViewPager with our tabs.
        PagerAdapter viewPagerAdapter = new PagerAdapter(getChildFragmentManager());

        viewpager.setAdapter(viewPagerAdapter);
        // Linking to a pager that already has an adapter rebuilds the tabs from that adapter's
        // page titles.
        tabs.setupWithViewPager(viewpager);
    }

}
