/*
 * Shows the congratulations screen at the end of a workout: a Glide-loaded image, a looping clap
 * video and, when sound is enabled, a one-shot congratulation clip. onCreate binds the views in
 * init before any handler or media call touches them. Four buttons then lead back home, to the
 * store page, to a share sheet, or to a fresh DoActivity for the same category. The video is
 * hidden in onPause, restarted in onResume when it is not playing, and stopped in onDestroy.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing;

import android.content.ActivityNotFoundException;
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
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.MainActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

public class EndActivity extends AppCompatActivity {
    private ImageView imageView;
    private  VideoView img_Gif;
    private ImageView imgHome;
    private ImageView imgRate;
    private TextView txtShare;
    private TextView txtRestart;
    /**
     * Read once in onCreate from the app's shared preferences; defaults to true when the setting
     * was never saved.
     */
    boolean isSound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_end);
        isSound = getSharedPreferences(MainActivity.SHAREPRE, MODE_PRIVATE).getBoolean(MainActivity.ISSOUND,true);
        // Must run first, because every following call uses the view fields it assigns.
        init();
        xulyVideo();
        xulyAnhGif();
        choinhac();
        setOnClick();
    }

    private void setOnClick() {
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this activity returns to whatever screen is beneath it; the transition
                // override must follow finish to animate that exit.
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName();
                try {
                    // Tries the store app first; if no activity handles the market URI, the
                    // ActivityNotFoundException branch opens the same page on the web.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        txtRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the same category by forwarding the "ID" extra this screen was launched
                // with; without that extra it passes 0, which DoActivity treats as the warm-up
                // set.
                Intent intent = new Intent(EndActivity.this, DoActivity.class);
                intent.putExtra("ID", getIntent().getIntExtra("ID", 0));
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shared text is the app's share message, a blank line, then the store link built
                // from the package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_mesage)+"\n"+"\n"+"https://play.google.com/store/apps/details?id="+getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    private void choinhac() {
        // Each call creates a new player, which the completion listener frees after one play.
        if (isSound) {
            MediaPlayer ring = MediaPlayer.create(EndActivity.this,R.raw.congra);
            // Released once the clip has played.
            ring.setOnCompletionListener(MediaPlayer::release);
            ring.start();
        }
    }

    private void init() {
        imageView = findViewById(R.id.imgCongratulations);
        img_Gif = findViewById(R.id.img_IMGGIF);
        imgHome = findViewById(R.id.imgHome);
        imgRate = findViewById(R.id.imgRate);
        txtShare = findViewById(R.id.txtShare);
        txtRestart = findViewById(R.id.txtRestart);
    }

    private void xulyAnhGif() {
        Glide.with(this)
                .load(R.drawable.congratulations2)
                .into(imageView);
    }

    private void xulyVideo() {
        // The clap clip is the raw resource named "clap", addressed through the same
        // android.resource URI form DoActivity uses.
        String strPathFolder = "android.resource://"+ this.getPackageName() + "/raw/";
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(strPathFolder+"clap"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(strPathFolder+"clap"));
        // Looping is set when the player is prepared, so the clap repeats for as long as the
        // screen is shown.
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        img_Gif.start();
        img_Gif.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPause() {
        // Hides the video surface when the activity leaves the foreground; onResume brings it
        // back.
        if (img_Gif != null ) {
            img_Gif.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads and starts the clip through xulyVideo whenever it is not playing, e.g. after
        // returning from the share sheet or the store.
        if (img_Gif != null && !img_Gif.isPlaying()) {
            xulyVideo();
        }
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops playback only if the clip is still running at teardown.
        if (img_Gif != null && img_Gif.isPlaying()) {
            img_Gif.stopPlayback();
        }
    }

}
