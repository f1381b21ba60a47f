/*
 * A screen with a banner and a full-screen interstitial ad that leads on to MainActivity's story
 * list. onCreate starts loading both ads. ClickNext shows the interstitial if it has finished
 * loading, and its onAdClosed listener then starts MainActivity; otherwise MainActivity opens at
 * once.
 */
package com.briletor.converhbasicread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivityOne extends AppCompatActivity {
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainone);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));

        AdView mAdView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.interstitial_full_screen))
                .build();
        mAdView.loadAd(adRequest1);
        interstitial.loadAd(adRequest1);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Reached only after a shown ad is dismissed; the case where the ad has not loaded
                // is handled in displayInterstitial.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else go straight to the story list.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivityForResult(i, 0);
        }
    }

    /**
     * Takes a View so it matches the signature Android requires for a handler named in a layout's
     * android:onClick.
     */
    public void ClickNext(View v) {
        displayInterstitial();
    }
}
