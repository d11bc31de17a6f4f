package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad listener, which is not served here.
 */
public abstract class AdListener {
    /** Called when a shown full-screen ad is closed. */
    public void onAdClosed() {
    }
}
