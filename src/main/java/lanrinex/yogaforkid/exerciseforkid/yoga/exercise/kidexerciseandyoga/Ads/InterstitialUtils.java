package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows a full-screen ad before a navigation. The caller's action runs in onAdClosed: after the ad
 * is closed, or at once when no ad is loaded.
 */
public class InterstitialUtils {
    private static InterstitialUtils instance;
    private InterstitialAd interstitialAd;

    public static InterstitialUtils getInstance() {
        if (instance == null) {
            instance = new InterstitialUtils();
        }
        return instance;
    }

    public void showInterstitialAd(Activity activity, AdCloseListener adCloseListener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adCloseListener.onAdClosed();
                    loadInterstitialAd(activity);
                }
            });
            interstitialAd.show();
        } else {
            adCloseListener.onAdClosed();
            // Loads one for the next navigation.
            loadInterstitialAd(activity);
        }
    }

    private void loadInterstitialAd(Activity activity) {
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
