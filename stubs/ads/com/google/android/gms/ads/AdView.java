// Stand-in for Google Mobile Ads (not the real library): a banner view that a layout can hold and
// that never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the real loadAd fetches a banner and shows it in this view.
     */
    public void loadAd(AdRequest request) {
    }
}
