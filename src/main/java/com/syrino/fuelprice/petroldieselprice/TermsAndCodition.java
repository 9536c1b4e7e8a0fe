/*
 * Shows a terms screen whose menu row closes it, and requests a banner ad into the layout's ad
 * view each time the screen resumes.
 */
package com.syrino.fuelprice.petroldieselprice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TermsAndCodition extends AppCompatActivity {

    LinearLayout lnr_menu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsandcodition);

        lnr_menu = findViewById(R.id.lnr_menu);
        // Tapping the menu row finishes the activity, returning to the screen beneath it in the
        // back stack.
        lnr_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onActivityResult()", "dghfhjfhjf");
        // Requesting here rather than in onCreate sends a new ad request on every resume,
        // including the first.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
