// Stand-in for Google Mobile Ads' interstitial: a request loads it at once; showing it unloads it and
// reports it closed, as a user closing the ad would.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public AdRequest request;
    public String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdClosed();
        }
    }
}
