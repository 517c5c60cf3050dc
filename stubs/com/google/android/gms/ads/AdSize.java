// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the members this app calls, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Ignores widthDp; the real SDK's size depends on it.
        return new AdSize();
    }
}
