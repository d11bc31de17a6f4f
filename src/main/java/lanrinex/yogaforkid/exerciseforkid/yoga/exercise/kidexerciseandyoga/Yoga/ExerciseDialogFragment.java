/*
 * Shows one exercise in a dialog: its name as text and its clip as a looping, muted-focus video,
 * both taken from the fragment arguments "name" and "path". onCreateView inflates the layout,
 * drops the dialog title, binds the views and the cancel button in addControll, then calls
 * showVideo, which loads the URI and starts playback after a 700 ms timer. The lifecycle methods
 * share the img_Gif field: onPause hides it, onResume runs showVideo again when nothing is
 * playing, and onDetach stops playback. The fragment must be given arguments before it is shown,
 * because getArguments() is used without a null check.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Yoga;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

public class ExerciseDialogFragment extends DialogFragment {
    private TextView tv_name;
    private VideoView img_Gif;
    public ExerciseDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.detail_transaction,container,false);
        // A window feature has to be requested before the window's content is installed, so the
        // title is removed here while the view is still being built.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE) ;
        addControll(view);
        showVideo();
        return view;
    }

    private void addControll(View view) {
        tv_name = view.findViewById(R.id.tv_name);
        // The text comes from the "name" argument; a missing key gives null, which setText shows
        // as empty.
        String name = getArguments().getString("name");
        tv_name.setText(name);
        img_Gif = view.findViewById(R.id.img_Gif);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    private void showVideo(){
            // Puts the video surface above the dialog window so the clip is not hidden behind the
            // other views.
            img_Gif.setZOrderOnTop(true);
            String path = getArguments().getString("path");
            Uri uri = Uri.parse(path);
            img_Gif.setVideoURI(uri);
            // setAudioFocusRequest exists only from API 26; AUDIOFOCUS_NONE lets the video play
            // without taking audio focus from other apps.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            }
            img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Looping can only be set on the MediaPlayer once it is prepared, so the clip
                    // repeats until playback is stopped.
                    mediaPlayer.setLooping(true);
                }
            });
            // A single 700 ms interval means onTick has no work; onFinish starts the video and
            // makes the view visible again after onPause set it to GONE.
            new CountDownTimer(700,700) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    img_Gif.start();
                    img_Gif.setVisibility(View.VISIBLE);
                }
            }.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view is null until onCreateView has run; hiding it keeps the top-ordered surface
        // from showing while the dialog is paused.
        if(img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(img_Gif != null) {
            // When playback has stopped, the URI, listener and delayed start are all set up again.
            if (!img_Gif.isPlaying()) {
                showVideo();
            }
        }
    }

    @Override
    public void onDetach() {
        // Releases the video's player before the fragment leaves its activity.
        if(img_Gif != null) {
            img_Gif.stopPlayback();
        }
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
