// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): an empty banner view
// that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, unlike the SDK's AdView, which is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served, so no callback ever comes. */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad is served, so the request is dropped and the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
