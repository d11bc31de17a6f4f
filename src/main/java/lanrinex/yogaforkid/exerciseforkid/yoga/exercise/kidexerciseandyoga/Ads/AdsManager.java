package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner of a screen into its AdView.
 */
public class AdsManager {
    public void loadAdsBanner(Activity activity, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
