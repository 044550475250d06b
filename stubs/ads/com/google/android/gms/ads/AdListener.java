// Stand-in for Google Mobile Ads (not the real library): ad events, none of which ever fires here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
