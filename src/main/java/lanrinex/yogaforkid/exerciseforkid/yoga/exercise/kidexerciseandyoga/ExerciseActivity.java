/*
 * Fullscreen screen for one workout category that loops a bundled video above three buttons:
 * close, start and list. Each button asks the InterstitialUtils singleton to show an interstitial,
 * and the button's action runs only inside the onAdClosed callback it passes. The start and list
 * actions pass the category from getIdCate, which is protected and returns 1 here. onPause,
 * onResume and onDestroy manage the video in step with the activity lifecycle.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga;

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
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Yoga.ShowListActivity;

public class ExerciseActivity extends AppCompatActivity {
    private ImageView imgClose;
    private ImageView imgPlay;
    private ImageView imgMenus;
    private VideoView img_Gif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exercise);
        // init must run first, because xulyVideo and setOnClick use the views it looks up;
        // otherwise they would hit null fields.
        init();
        xulyVideo();
        setOnClick();
        AdView mAdView = findViewById(R.id.adView);
        new AdsManager().loadAdsBanner(this, mAdView);

    }

    private void setOnClick() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish runs in the close callback, so the screen stays open until
                // InterstitialUtils calls onAdClosed.
                InterstitialUtils.getInstance().showInterstitialAd(ExerciseActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                        // Called right after finish, this applies the enter and exit animations to
                        // the closing transition.
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialUtils.getInstance().showInterstitialAd(ExerciseActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(ExerciseActivity.this, DoActivity.class);
                        intent.putExtra("ID", getIdCate());
                        // Position 0 makes DoActivity begin at the first item of the category.
                        intent.putExtra(MainActivity.NUMBER_ORDER, 0);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
            }
        });
        imgMenus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialUtils.getInstance().showInterstitialAd(ExerciseActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(ExerciseActivity.this, ShowListActivity.class);
                        // The list gets the same category id but no NUMBER_ORDER extra.
                        intent.putExtra("ID", getIdCate());
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

            }
        });
    }

    /**
     * The category this screen starts and lists: 1, the exercise workout.
     */
    protected int getIdCate() {
        return 1;
    }

    private void init() {
        img_Gif = findViewById(R.id.imgGif);
        imgClose = findViewById(R.id.imgclose);
        imgMenus = findViewById(R.id.imgmenus);
        imgPlay = findViewById(R.id.imgstart);
    }

    private void xulyVideo() {
        // An android.resource URI of the form package/raw/name points to a file in this app's
        // res/raw folder.
        String videoPath = "android.resource://" + getPackageName() + "/raw/hello";
        // VideoView draws on its own surface, and setZOrderOnTop places that surface above the
        // activity's window.
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(videoPath));
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // Since API 26 this lets the video play without taking audio focus, so other apps'
            // audio is not paused.
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(videoPath));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set here because the MediaPlayer only exists once the video has been
                // prepared.
                mp.setLooping(true);
            }
        });
        // VideoView holds a start request until preparation finishes, so calling start right after
        // setting the URI works.
        img_Gif.start();
        img_Gif.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Hiding the view destroys its surface, and VideoView releases its player when that
        // happens. As a result, onResume finds the video not playing and sets it up again.
        if (img_Gif != null)
            img_Gif.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the isPlaying check keeps a video that is already
        // running from being restarted.
        if (img_Gif != null)
            if (!img_Gif.isPlaying())
                xulyVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the MediaPlayer; this is only done when the video is still
        // playing.
        if (img_Gif != null)
            if (img_Gif.isPlaying())
                img_Gif.stopPlayback();
    }

}
