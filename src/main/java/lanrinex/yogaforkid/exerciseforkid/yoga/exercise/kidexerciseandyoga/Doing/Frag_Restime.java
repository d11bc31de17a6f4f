/*
 * Runs the rest pause between exercises: a looping breathing video, an optional rest sound one
 * second after opening, and a 15-second countdown shown as two-digit seconds and a progress bar.
 * When the countdown runs out, it opens one of two break fragments, chosen by the category id from
 * DoActivity, and passes on the position it received. That position is the next exercise's index,
 * which the session bar shows plus one. The close and pause buttons behave like those on the
 * exercise screen and go through an interstitial ad first.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.InterstitialUtils;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.MainActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

import java.util.concurrent.TimeUnit;

public class Frag_Restime extends Fragment {
    private ImageView imgClose, imgPause;
    private VideoView img_Gif;
    /**
     * Counts down the rest. It is cancelled in onPause and onDetach, and restarted in onResume.
     */
    private CountDownTimer countDownTimer;
    private TextView txtProgress, txtHozi;
    private ProgressBar progressBar, horizoltalProgress;
    /**
     * Milliseconds of rest left. It starts at 15000 and drops by 1000 on each tick; the display
     * and the finish test use it instead of the timer's own remaining time.
     */
    private long totalTime;
    private int totalEx;
    /**
     * Position received from the exercise screen. It defaults to 1 here, but to 0 when startBreak
     * reads it again.
     */
    private int stt;
    private int idcate;
    boolean isSound;


    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_resttime, container, false);
        stt = getArguments().getInt(MainActivity.NUMBER_ORDER, 1);
        isSound = getActivity().getSharedPreferences(MainActivity.SHAREPRE, Context.MODE_PRIVATE).getBoolean(MainActivity.ISSOUND, true);

        init(view);
        xulyVideo();
        xulyCountDownTimer();
        // totalEx must be read before xulyButtonClose, which uses it as the session bar's maximum
        // and in the label. Moving it below that call would leave both at 0.
        DoActivity doActivity = (DoActivity) getActivity();
        totalEx = doActivity.gettoTalEx();
        xulyButtonClose(view);
        choinhac();
        return view;
    }

    /**
     * When sound is on, prepares the rest clip now and starts it one second later on the main
     * thread.
     */
    private void choinhac() {
        if (isSound) {
            MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.resttime);
            // Released once the clip has played.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.start();
                }
            }, 1000);
        }
    }

    /**
     * Same close and pause handling as on the exercise screen, except that Frag_Pause gets FRAG 3
     * and the next exercise's position.
     */
    private void xulyButtonClose(View view) {
        imgClose = view.findViewById(R.id.imgclose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdialog();
            }

            private void showdialog() {
                View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_quit, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final AlertDialog settingDialog = builder.create();
                settingDialog.setView(mView);
                settingDialog.setCancelable(false);
                Button no = mView.findViewById(R.id.textViewCancel);
                Button yes = mView.findViewById(R.id.textViewOk);
                settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                settingDialog.show();
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        settingDialog.dismiss();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InterstitialUtils.getInstance().showInterstitialAd(getActivity(), new InterstitialUtils.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                settingDialog.dismiss();
                                getActivity().finish();
                            }
                        });


                    }
                });
            }
        });
        imgPause = view.findViewById(R.id.imgmenus);
        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialUtils.getInstance().showInterstitialAd(getActivity(), new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Frag_Pause frag_pause = new Frag_Pause();
                        Bundle bundle = new Bundle();
                        bundle.putInt(MainActivity.NUMBER_ORDER, stt);
                        bundle.putInt("FRAG", 3);
                        frag_pause.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                .replace(R.id.main_activity_do, frag_pause)
                                .commit();

                    }
                });

            }
        });
        // Example: after the exercise at position 2 of 10, this screen receives 3 and shows 4/10.
        txtHozi = view.findViewById(R.id.txtHozizontal);
        horizoltalProgress = view.findViewById(R.id.progressBar1);
        horizoltalProgress.setMax(totalEx);
        horizoltalProgress.setProgress(stt+1);
        txtHozi.setText((stt+1)+"/"+totalEx);
    }

    private void init(View v) {
        img_Gif = v.findViewById(R.id.img_IMGGIF);
        txtProgress = v.findViewById(R.id.txtProgress);
        progressBar = v.findViewById(R.id.progressBar);
    }

    /**
     * Trace: the bar's maximum is 15. Each tick cuts totalTime by 1000 before showing it, so the
     * text goes 14, 13 and so on down to 00. Once totalTime is below 1000, the tick calls onFinish
     * itself.
     */
    private void xulyCountDownTimer() {
        totalTime = 15 * 1000;
        progressBar.setMax((int) totalTime / 1000);
        countDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long l) {
                totalTime = totalTime - 1000;
                String sDuration = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(totalTime));
                txtProgress.setText(sDuration);
                progressBar.setProgress(((int) totalTime) / 1000);

                if (totalTime < 1000) {
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                txtProgress.setText("0");
                // Cancelling stops any further ticks before the fragment is replaced.
                cancel();
                startBreak();
            }
        }.start();
    }

    /**
     * Category id 2 leads to Frag_Break, and every other id leads to Frag_Break_Exercise. Both
     * receive the position from this fragment's arguments, read again here with a default of 0.
     */
    private void startBreak() {
        stt = getArguments().getInt(MainActivity.NUMBER_ORDER, 0);
        Fragment currentFragment1;
        DoActivity doActivity = (DoActivity) getActivity();
        idcate = doActivity.getIdCate();
        if (idcate == 2) {
            currentFragment1 = new Frag_Break();
        } else {
            currentFragment1 = new Frag_Break_Exercise();
        }
        Bundle bundle1 = new Bundle();
        bundle1.putInt(MainActivity.NUMBER_ORDER, stt);
        currentFragment1.setArguments(bundle1);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.main_activity_do, currentFragment1)
                .commit();
    }

    @Override
    public void onPause() {
        // Hides the breathing video while the fragment is paused.
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        // Stops the countdown, so it can't swap fragments after the state is saved.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets up and starts the breathing video again from the start if it is not playing on
        // return.
        if (img_Gif != null) {
            if (!img_Gif.isPlaying()) {
                xulyVideo();
            }
        }
        // The countdown goes on from the remaining totalTime, which its ticks count down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Stops both the video and the countdown, so neither keeps running or replaces fragments after
     * detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (img_Gif != null) {
            if (img_Gif.isPlaying()) {
                img_Gif.stopPlayback();
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Plays the breathing clip bundled in the app's raw resources. Looping is set once the clip is
     * prepared, so it repeats for as long as the screen is shown.
     */
    private void xulyVideo() {
        String uriPath = "android.resource://" + getActivity().getPackageName() + "/raw/breathing";
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(uriPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(uriPath));

        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        img_Gif.start();
        img_Gif.setVisibility(View.VISIBLE);
    }
}
