// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the ad callbacks, which
// do nothing by default and which the stand-in never calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
