// Stand-in for the Google Mobile Ads SDK's full-screen ad, which is not served. No ad server is
// reached, so no ad ever loads: isLoaded() answers false and callers take their no-ad path.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always false here; in the SDK it is true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Ends as a dismissed ad does.
     */
    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
