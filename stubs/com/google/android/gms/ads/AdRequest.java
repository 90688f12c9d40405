// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Returns an empty request; the SDK's builder also takes targeting options.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
