// Stand-in for the ad network's banner: the network is not rebuilt here, so the banner is a grey
// bar of the ad's height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        int height = Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Loads nothing, so the grey bar stays, unlike the real banner, which requests an ad from the
     * network.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
