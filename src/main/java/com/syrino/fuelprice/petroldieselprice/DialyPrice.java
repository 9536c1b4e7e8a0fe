/*
 * Shows today's petrol and diesel price, and how much each moved, for the city held in Share.city.
 * onCreateView inflates the layout and init binds the views. init then either finishes the host
 * activity when Share.state is empty or calls getData. getData hides the page, queues LoadService
 * on the serial executor for the city search endpoint, and fills in the city name and today's date
 * straight away. LoadService parses the reply into the fragment's price field off the main thread;
 * onPostExecute then closes its dialog, reveals the page and picks the text, colour and arrow for
 * each change.
 */
package com.syrino.fuelprice.petroldieselprice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrino.fuelprice.petroldieselprice.model.CityFuelPrice;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialyPrice extends Fragment {

    /**
     * Written only by LoadService.doInBackground and read in onPostExecute; it stays null until a
     * reply with a success message and at least one city arrives.
     */
    CityFuelPrice price;

    TextView txt_city,txt_date,txt_price_petrol,txt_price_petrol_change,
            txt_price_diesel,txt_price_diesel_change;

    ImageView img_price_petrol_change,img_price_diesel_change;


    /**
     * Root of the inflated layout; init, getData and LoadService all reach their views through it,
     * so it must be set before init runs.
     */
    View v;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.dailypric,container,false);
        init();
        return v;
    }

    void init(){
        txt_city=v.findViewById(R.id.txt_city);
        txt_date=v.findViewById(R.id.txt_date);
        txt_price_petrol=v.findViewById(R.id.txt_price_petrol);
        txt_price_petrol_change=v.findViewById(R.id.txt_price_petrol_change);

        txt_price_diesel=v.findViewById(R.id.txt_price_diesel);
        txt_price_diesel_change=v.findViewById(R.id.txt_price_diesel_change);

        img_price_petrol_change=v.findViewById(R.id.img_price_petrol_change);
        img_price_diesel_change=v.findViewById(R.id.img_price_diesel_change);

        // Only an empty state, in any letter case, closes the host activity; any other value goes
        // on to load the city's prices.
        if(Share.state.equalsIgnoreCase(""))
        {
            getActivity().finish();
        }
        else {
            getData();
        }

    }


    void getData()
    {
        // Kept hidden until onPostExecute has a price, so empty placeholders are not seen while
        // loading.
        v.setVisibility(View.INVISIBLE);

        String url = Share.base_url + "fuel/search/city?name=" + Share.city;
        JSONObject j=new JSONObject();


        LoadService loadService = new LoadService(url, j);
        // The serial executor runs this task after any task queued before it on that executor; the
        // empty-string argument is not read by doInBackground.
        loadService.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "");

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = df.format(c.getTime());

        // Concatenating with an empty string renders a null city as the text null instead of
        // throwing.
        txt_city.setText(""+Share.city);
        txt_date.setText(formattedDate);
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
            // Built from the current activity before the request starts; being non-cancelable, it
            // stays up until onPostExecute dismisses it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Load Data...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            responce = Share.getResponce(link);
            System.out.println("responce===" + responce);
            try {
                // Share.getResponce signals no reply with an empty string, which skips parsing and
                // leaves price as it was.
                if (!responce.equals("")) {
                    JSONObject j = new JSONObject(responce);
                    System.out.println("responce===" + j);
                    // The reply must carry a message equal to success in any letter case, and a
                    // cities member whose text parses as a JSON array.
                    if (j.getString("message").equalsIgnoreCase("success")) {
                        String cites = j.getString("cities");
                        JSONArray ja = new JSONArray(cites);
                        // Every element overwrites price, so the last city in the array is the one
                        // shown: with three matches only the third is drawn. A parse error stops
                        // the loop, keeping whatever an earlier element set.
                        for (int i = 0; i < ja.length(); i++) {
                            price = new CityFuelPrice(ja.getJSONObject(i));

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
            // A fragment left or rotated away before the load ends draws nothing: it has no
            // activity, and the dialog went with the old activity's window.
            if (!isAdded()) {
                return;
            }
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            // An empty, failed or unparsable reply leaves no price, and the page stays hidden.
            if (price == null) {
                return;
            }
            v.setVisibility(View.VISIBLE);
            txt_price_petrol.setText(price.getPetrol());
            txt_price_diesel.setText(price.getDiesel());


            // A rise shows in red with the up arrow; zero shows 0.00 in green; a fall shows its
            // absolute value in green; the last two use the down icon. The pattern ##.## keeps at
            // most two decimals and drops trailing zeros, so 1.5 prints 1.5, 2.0 prints 2 and
            // -0.256 prints 0.26.
            if (price.getPetrol_difference()>0.0) {
                txt_price_petrol_change.setText(""+new DecimalFormat("##.##").format(price.getPetrol_difference()));
                txt_price_petrol_change.setTextColor(Color.RED);
                img_price_petrol_change.setImageResource(R.drawable.ic_up);
            }
            else if (price.getPetrol_difference()==0.0)
            {
                txt_price_petrol_change.setText("0.00");
                img_price_petrol_change.setImageResource(R.drawable.ic_chnage_down);
                txt_price_petrol_change.setTextColor(getResources().getColor(R.color.green));

            }

            else {
                img_price_petrol_change.setImageResource(R.drawable.ic_chnage_down);
                txt_price_petrol_change.setText(""+new DecimalFormat("##.##").format(Math.abs(price.getPetrol_difference())));
                txt_price_petrol_change.setTextColor(getResources().getColor(R.color.green));

            }

            // Diesel follows the same three cases as petrol; for example, a difference of -1.0
            // prints 1 in green beside the down icon.
            if (price.getDiesel_difference()>0.0) {
                txt_price_diesel_change.setText(""+new DecimalFormat("##.##").format(price.getDiesel_difference()));
                txt_price_diesel_change.setTextColor(Color.RED);
                img_price_diesel_change.setImageResource(R.drawable.ic_up);
            }
            else if(price.getDiesel_difference()==0.0)
            {
                txt_price_diesel_change.setText("0.00");
                img_price_diesel_change.setImageResource(R.drawable.ic_chnage_down);
                txt_price_diesel_change.setTextColor(getResources().getColor(R.color.green));

            }
            else {

                txt_price_diesel_change.setText(""+new DecimalFormat("##.##").format(Math.abs(price.getDiesel_difference())));
                img_price_diesel_change.setImageResource(R.drawable.ic_chnage_down);
                txt_price_diesel_change.setTextColor(getResources().getColor(R.color.green));
            }

        }

    }

}
