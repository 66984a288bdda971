// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads is not served here): an ad
// loads at once when asked, and show() plays it later on the main looper, as the ad's own screen would.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

// A banner: once loaded it holds the ad, a blank view
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        removeAllViews();
        addView(new View(getContext()));
    }
}
