// Stand-in for the ad network's AdSize: the network is not rebuilt here. Only the size the app uses.
package com.facebook.ads;

public final class AdSize {
    /**
     * Unlike the real class, only the 50 dp banner size exists here.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
