// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in has no ad service to reach. */
    public static void initialize(Context context, String applicationCode) {
    }
}
