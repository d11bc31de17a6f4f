/*
 * Opening screen of the yoga category: it loops the raw video "hello" and offers close, start and
 * list buttons. onCreate binds the views in init, starts the video in xulyVideo, wires the buttons
 * in setOnClick and loads a banner ad. Each button first asks InterstitialUtils to show an
 * interstitial ad and acts only in the onAdClosed callback: close finishes the activity, start
 * opens DoActivity and the list button opens ShowListActivity, both with ID 2. The video is hidden
 * on pause, set up again on resume when it is not playing, and stopped on destroy.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Yoga;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.AdsManager;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.InterstitialUtils;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.DoActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.MainActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

public class YogaActivity extends AppCompatActivity {
    private ImageView imgClose, imgPlay,imgMenus;
    private VideoView img_Gif;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen plus the title request must both be set before setContentView installs the
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_yoga);
        // init must come first, because xulyVideo and setOnClick dereference the fields it
        // assigns.
        init();
        xulyVideo();
        setOnClick();
        AdView adView = findViewById(R.id.adView);
        AdsManager manager = new AdsManager();
        manager.loadAdsBanner(this, adView);
    }

    /**
     * Every action is placed in onAdClosed, so finishing or navigating waits until the
     * interstitial helper calls back.
     */
    private void setOnClick() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialUtils.getInstance().showInterstitialAd(YogaActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                        // Applies the custom enter and exit animations to the transition just
                        // started by finish.
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialUtils.getInstance().showInterstitialAd(YogaActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(YogaActivity.this, DoActivity.class);
                        // In ShowListActivity, ID 2 selects the 12-entry yoga set; here the same
                        // value is passed to DoActivity along with 0 under
                        // MainActivity.NUMBER_ORDER.
                        intent.putExtra("ID",2);
                        intent.putExtra(MainActivity.NUMBER_ORDER,0);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

            }
        });
        imgMenus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialUtils.getInstance().showInterstitialAd(YogaActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(YogaActivity.this, ShowListActivity.class);
                        // ID 2 makes ShowListActivity show the yoga header and the yoga list.
                        intent.putExtra("ID",2);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

            }
        });
    }

    private void init(){
        img_Gif = findViewById(R.id.imgGif);
        imgClose = findViewById(R.id.imgclose);
        imgMenus= findViewById(R.id.imgmenus);
        imgPlay = findViewById(R.id.imgstart);
    }
    /**
     * Points the view at the raw resource "hello", sets looping once the player is prepared and
     * starts playback straight away, with no delay.
     */
    private void xulyVideo(){
        String path = "android.resource://" + getPackageName() + "/raw/hello";
        img_Gif.setZOrderOnTop(true);
        Uri uri =Uri.parse(path);
        img_Gif.setVideoURI(uri);
        // setAudioFocusRequest needs API 26; AUDIOFOCUS_NONE plays the clip without taking audio
        // focus.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(path));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping can only be set on the prepared MediaPlayer, so the clip repeats until
                // stopPlayback.
                mediaPlayer.setLooping(true);
            }
        });
        img_Gif.start();
        // Makes the view visible again, undoing the GONE set in onPause.
        img_Gif.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPause(){
        // Hides the top-ordered video surface before the activity is paused.
        if(img_Gif != null){
            img_Gif.setVisibility(View.GONE);
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if(img_Gif != null){
            // When playback has stopped, the whole video setup runs again.
            if(!img_Gif.isPlaying()) {
                xulyVideo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the player only while it is still playing.
        if(img_Gif != null && img_Gif.isPlaying()){
            img_Gif.stopPlayback();
        }
    }
}
