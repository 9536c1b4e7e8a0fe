/*
 * Lists every city's fuel price for a state chosen in a spinner, under today's date. init fills
 * the spinner from Share.statenames. Each selection looks up the state id at the same position in
 * Share.stateNames and queues LoadService for that state and today's date. The task fills a fresh
 * Share.cityFuelPrices in the background. On the main thread it hands the list to getData, which
 * sorts it by name and passes it to setData to bind a new adapter. The recycler view, adapter and
 * activity are static, so getData and setData act on whichever instance ran onCreateView last, and
 * need onCreateView to have run first.
 */
package com.syrino.fuelprice.petroldieselprice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrino.fuelprice.petroldieselprice.adpater.CityFuelPriceAdapter;
import com.syrino.fuelprice.petroldieselprice.model.CityFuelPrice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFuelFragment extends Fragment {

    Spinner sp_state;
    /**
     * Static so the static setData can reach it; it holds the list from the most recently inflated
     * layout.
     */
    public static RecyclerView rv_city;
    public static CityFuelPriceAdapter adapter;
    TextView txt_date;
    View v;
    /**
     * Set in onCreateView and used by setData as the context for the adapter and the layout
     * manager.
     */
    public static Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.searchfragment,container,false);
        activity=getActivity();
        init();
        return v;
    }

    void init(){
        txt_date=v.findViewById(R.id.txt_date);
        sp_state=v.findViewById(R.id.sp_state);
        rv_city=v.findViewById(R.id.rv_city);


        SimpleDateFormat dateFormat=new SimpleDateFormat("dd MMM yyyy");
        Calendar calendar=Calendar.getInstance();
        String date=dateFormat.format(calendar.getTime());

        txt_date.setText(date);
        // The spinner shows statenames while the selection index is looked up in stateNames, so
        // both lists must hold the same states in the same order.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, Share.statenames);
        sp_state.setAdapter(adapter1);
        if (Share.isNetworkConnected(getActivity())) {
        }


        // A spinner reports its initial selection once laid out, so the first state loads without
        // a tap, and picking a different state starts another load.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    Calendar c = Calendar.getInstance();

                    // The request date uses yyyy-MM-dd, while the label above uses dd MMM yyyy.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(c.getTime());
                    // The position i picks the id; an exception here or while starting the task is
                    // dropped, and nothing loads.
                    String state_id = Share.stateNames.get(i).getId();

                    String url = Share.base_url + "fuel/state/" + state_id + "?date=" + formattedDate;
                    JSONObject j = new JSONObject();
                    LoadService loadService = new LoadService(url, j);
                    loadService.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "");
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    public static void getData(ArrayList<CityFuelPrice> datas)
    {
        // Sorts the given list in place, ignoring case, so delhi comes before Mumbai even though
        // lowercase letters sort after uppercase in plain string order.
        Collections.sort(datas, new Comparator<CityFuelPrice>() {
            @Override
            public int compare(final CityFuelPrice object1, final CityFuelPrice object2) {
                final String object1Name = object1.getName();
                final String object2Name = object2.getName();
                return (object1Name.compareToIgnoreCase(object2Name));
            }
        });
        setData(datas);
    }

    public static void setData(ArrayList<CityFuelPrice> CityFuelPrices) {
        // Each call builds a new adapter and layout manager rather than updating the old ones.
        adapter = new CityFuelPriceAdapter(activity, CityFuelPrices);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        rv_city.setLayoutManager(mLayoutManager);
        rv_city.setItemAnimator(new DefaultItemAnimator());
        rv_city.setAdapter(adapter);

    }

    // load data in backgroud
    public class LoadService extends AsyncTask<String, Void, Void> {

        String responce = "";
        ProgressDialog dialog;
        Activity activity;
        String link;
        JSONObject pass;

        public LoadService(String url, JSONObject pass) {
            this.link = url;
            this.pass = pass;
            System.out.println("responce===" + url);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Load Data...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Runs off the main thread; an empty string from Share.getResponce skips parsing.
            responce = Share.getResponce(link);
            System.out.println("responce===" + responce);
            try {
                if (!responce.equals("")) {
                    JSONObject j = new JSONObject(responce);
                    if (j.getString("message").equalsIgnoreCase("success")) {
                        // A new list is filled, only after a success message, so the one behind the
                        // shown adapter never changes here. An empty or unsuccessful response
                        // leaves the previous state's cities.
                        Share.cityFuelPrices = new ArrayList<>();
                        String cites = j.getString("cities");
                        JSONArray ja = new JSONArray(cites);
                        // Each array element becomes one CityFuelPrice, in reply order; a parse
                        // error stops the loop, leaving the cities read so far in the new list.
                        for (int i = 0; i < ja.length(); i++) {
                            CityFuelPrice cityFuelPrice = new CityFuelPrice(ja.getJSONObject(i));

                            Share.cityFuelPrices.add(cityFuelPrice);
                        }
                    }
                }
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A fragment left or rotated away before the load ends lists nothing: it has no
            // activity, and the dialog went with the old activity's window.
            if (!isAdded()) {
                return;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Passes whatever Share.cityFuelPrices holds, which is the previous state's list when
            // this reply brought no success message.
            getData(Share.cityFuelPrices);
        }

    }

}
