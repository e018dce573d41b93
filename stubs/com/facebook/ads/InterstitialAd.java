// Stand-in for the ad network's interstitial: the network is not rebuilt here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        // Always false here, so no ad is shown. The real one turns true once an ad loads.
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
