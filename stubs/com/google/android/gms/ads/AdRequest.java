// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads is not served here): an ad
// loads at once when asked, and show() plays it later on the main looper, as the ad's own screen would.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
