package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's SDK, which is not rebuilt here: a native ad that never loads.
 */
public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }
}
