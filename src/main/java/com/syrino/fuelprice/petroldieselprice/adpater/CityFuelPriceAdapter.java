/*
 * Binds a list of city fuel prices into rows that show city, state, and petrol and diesel prices,
 * and opens DeatilsActivity for a tapped row with its state and city in the extras. A tap first
 * checks the interstitial ad held statically by HomeActivity. If it is loaded, the ad is shown and
 * the details screen starts only when the ad is closed; otherwise the screen starts at once. The
 * adapter reads the list it was given on every count and bind, so the caller's later changes to
 * that list show on the next bind.
 */
package com.syrino.fuelprice.petroldieselprice.adpater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.syrino.fuelprice.petroldieselprice.DeatilsActivity;
import com.syrino.fuelprice.petroldieselprice.HomeActivity;
import com.syrino.fuelprice.petroldieselprice.R;
import com.syrino.fuelprice.petroldieselprice.model.CityFuelPrice;

import java.util.List;

public class CityFuelPriceAdapter extends RecyclerView.Adapter<CityFuelPriceAdapter.ViewHolder> {

    /**
     * Must be non-null before the first layout, since getItemCount calls size() on it.
     */
    List<CityFuelPrice> list = null;
    private Context context;

    public CityFuelPriceAdapter(Context context,List<CityFuelPrice> myDataset) {
        list = myDataset;
        this.context = context;

    }


    //Create new views (invoked by the layout manager)
    @Override
    public CityFuelPriceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        //Inflate our custom layout for list items
        return new CityFuelPriceAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuelprice, parent, false));
    }

    //Replace the contents of the views (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txt_cityname.setText(list.get(position).getName());
        holder.txt_statename.setText(list.get(position).getState());
        // Each price is the model value, a space, then the Rs string resource; for example a
        // petrol value of 96.5 shows as "96.5 " followed by that resource's text.
        holder.txt_petrolprice.setText(list.get(position).getPetrol()+" "+context.getString(R.string.Rs));
        holder.txt_diesel.setText(list.get(position).getDiesel()+" "+context.getString(R.string.Rs));
        // Sets truncation at the end for city names too long for the row.
        holder.txt_cityname.setEllipsize(TextUtils.TruncateAt.END);

        // The click reads list.get(position) when tapped, not when bound, so it opens whatever
        // record sits at that index at tap time.
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HomeActivity.mInterstitialAd.isLoaded()) {
                    HomeActivity.mInterstitialAd.show();
                    // The close listener is set on the shared ad for each tap, replacing any set
                    // by an earlier tap, so a close starts the details screen for the latest
                    // tapped row.
                    HomeActivity.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(context, DeatilsActivity.class);
                            Bundle b = new Bundle();
                            b.putString("state", list.get(position).getState());
                            b.putString("city",list.get(position).getName());
                            intent.putExtras(b);
                            context.startActivity(intent);

                            // Code to be executed when the interstitial ad is closed.
                        }
                    });
                }else {

                    // Same "state" and "city" extras as the ad path, sent without waiting for an
                    // ad.
                    Intent intent = new Intent(context, DeatilsActivity.class);
                    Bundle b = new Bundle();
                    b.putString("state",list.get(position).getState());
                    b.putString("city",list.get(position).getName());
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            }
        });
    }

    //Return the size (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Our ViewHolder - caches the useful views from our custom list item
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txt_cityname;
        TextView txt_statename;
        TextView txt_petrolprice;
        TextView txt_diesel;
        LinearLayout main;

        /**
         * Looks up the row's views once per inflated row, so each bind only sets text and the
         * click listener.
         */
        public ViewHolder(View v) {
            super(v);
            //Store references to views from our items XML, for quick access later
            txt_cityname = v.findViewById(R.id.txt_cityname);
            txt_statename = v.findViewById(R.id.txt_statename);
            txt_petrolprice = v.findViewById(R.id.txt_petrolprice);
            txt_diesel = v.findViewById(R.id.txt_diesel);
            main = v.findViewById(R.id.main);
        }



        @Override
        public void onClick(View view) {
            int pos = getLayoutPosition();
            new Intent(context, DeatilsActivity.class);
            Bundle b = new Bundle();
            b.putString("state",list.get(pos).getState());
            b.putString("city",list.get(pos).getName());
        }
    }

}
