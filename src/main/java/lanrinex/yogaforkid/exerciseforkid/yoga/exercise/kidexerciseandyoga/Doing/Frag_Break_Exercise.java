/*
 * Runs the short break shown before an exercise. It takes the exercise at the index passed in the
 * arguments from the host DoActivity, loops its video, shows its name and its place in the
 * session, and plays a narration clip picked from the category and index. An eight-second
 * countdown drives a circular progress bar and plays numbered cue sounds near its end. When it
 * runs out, the fragment replaces itself with Frag_Play_Exercise for the same index; the next
 * button does the same at once. The close button confirms and, after an interstitial ad, finishes
 * the activity, while the pause button opens Frag_Pause after an ad. Pause and detach cancel the
 * countdown and hide the video, and resume restarts them.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class Frag_Break_Exercise extends Fragment {
    /**
     * The exercise shown on this screen, fetched from the activity by stt; its name and video path
     * fill the view.
     */
    private Exercise item;
    private TextView txtName, txtProgress, txtHozi;
    private VideoView img_Gif;
    private ImageView imgNext, imgClose, imgPause;
    private ProgressBar progressBar;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left in the countdown. It is set to 8000 when the timer is built and lowered by
     * 1000 on every tick, so the text, both bars' countdown progress and the cue sounds read this
     * field rather than the timer's millisUntilFinished.
     */
    private long totalTime;
    private ProgressBar horizoltalProgress;
    /**
     * Zero-based index of the current exercise, read from the arguments and passed unchanged to
     * the next fragment and to Frag_Pause.
     */
    private int stt;
    /**
     * Number of exercises in the session, used as the maximum of the horizontal progress bar.
     */
    private int totalExercise;
    private int ttEx;

    private int idCate;
    /**
     * Whether narration and cue clips play; read from shared preferences, and true when the key is
     * missing.
     */
    boolean isSound;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag__break__exercise, container, false);


        // A missing NUMBER_ORDER entry gives index 0, but the arguments bundle itself must exist,
        // as it does when starFragPlay or Frag_Pause creates this fragment.
        stt = getArguments().getInt(MainActivity.NUMBER_ORDER, 0);
        // The cast requires the host to be DoActivity, which supplies the exercise, the session
        // length and the category.
        DoActivity doActivity = (DoActivity) getActivity();
        item = doActivity.getExercise(stt);
        totalExercise=doActivity.gettoTalEx();
        // Category id, used only to pick the narration clip in choinhac.
        int idCate = doActivity.getIdCate();

        SharedPreferences shp= getActivity().getSharedPreferences(MainActivity.SHAREPRE, Context.MODE_PRIVATE);
        isSound=shp.getBoolean(MainActivity.ISSOUND,true);


        // init must bind the views before xulyVideo, setText, setOnClick and the countdown touch
        // them; xulyButtonClose binds its own views and reads totalExercise, which is assigned
        // above.
        init(view);
        xulyVideo();
        setText();
        setOnClick();
        xulyCountDownTimer();
        xulyButtonClose(view);

        // The narration starts last, once the video and countdown are already running.
        choinhac(idCate, stt);
        return view;
    }

    /**
     * Maps category and index to one clip number: category 0 adds 31 and any other category adds
     * 41. For example, idCate 0 with stt 2 gives 33, the shoulder-stretch clip, and idCate 1 with
     * stt 0 gives 41, the side-bend clip. Numbers outside 31 to 52 fall to the welcome clip, and
     * nothing plays when sound is off.
     */
    private void choinhac(int idCate, int stt) {
        if (isSound){
            int a;
            if (idCate == 0) {
                a = stt + 31;
            } else {
                a = stt + 41;
            }
            MediaPlayer mediaPlayer;
            switch (a) {
                case 31:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound1_neckstretching);
                    break;
                case 32:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound2_lookingaround);
                    break;
                case 33:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound3_shoulderstrech);
                    break;
                case 34:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound4_sidestrecth);
                    break;
                case 35:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound5_armraise);
                    break;
                case 36:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound6_bodytwist);
                    break;
                case 37:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound7_toetouch);
                    break;
                case 38:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound8_armscissors);
                    break;
                case 39:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound9_legstretch);
                    break;
                case 40:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.warmsound10_jodinplace);
                    break;
                case 41:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound1_sidebend);
                    break;
                case 42:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound2_handraise);
                    break;
                case 43:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound3_legrasie);
                    break;
                case 44:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound4_jumpingjacks);
                    break;
                case 45:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound5_jumper);
                    break;
                case 46:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound6_frontraise);
                    break;
                case 47:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound7_squat);
                    break;
                case 48:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound8_airsquat);
                    break;
                case 49:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound9_lunge);
                    break;
                case 50:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound10_sidelunge);
                    break;
                case 51:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound11_windmill);
                    break;
                case 52:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.exsound12_standingbartwsit);
                    break;
                default:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.welcome);
                    break;
            }
            // Each clip gets its own player, released once the clip has played.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }

    /**
     * Plays a countdown cue: code 100 is the start cue, 101 to 103 are the s1 to s3 clips, and any
     * other code also gives the start cue. Nothing plays when sound is off.
     */
    private void playSound(int a) {
        if (isSound){
            MediaPlayer mediaPlayer;
            switch (a) {
                case 100:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s_let_start);
                    break;
                case 101:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s1);
                    break;
                case 102:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s2);
                    break;
                case 103:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s3);
                    break;
                default:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s_let_start);
                    break;
            }
            // Each clip gets its own player, released once the clip has played.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

    }



    /**
     * The next button skips the rest of the break and opens the play screen straight away.
     */
    private void setOnClick() {
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starFragPlay();
            }
        });

    }


    /**
     * Binds the close and pause buttons and fills in the horizontal session progress.
     */
    private void xulyButtonClose(View view) {
        imgClose = view.findViewById(R.id.imgclose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdialog();
            }

            private void showdialog() {
                final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_quit, null);
                final AlertDialog settingDialog = new AlertDialog.Builder(getActivity()).create();
                settingDialog.setView(dialogView);
                // Not cancelable, so the back key or an outside tap cannot close the dialog; only
                // its two buttons do.
                settingDialog.setCancelable(false);

                final Button btnCancel, btnOk;
                btnCancel = dialogView.findViewById(R.id.textViewCancel);
                btnOk = dialogView.findViewById(R.id.textViewOk);

                // A transparent window background leaves only the dialog_quit layout's own drawing
                // visible.
                settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                settingDialog.show();
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        settingDialog.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed and the activity finished only inside the
                        // ad-close callback, so leaving waits on InterstitialUtils to report the
                        // ad closed.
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
                // Pausing likewise waits for the ad callback before swapping in Frag_Pause.
                InterstitialUtils.getInstance().showInterstitialAd(getActivity(), new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Frag_Pause frag_pause=new Frag_Pause();
                        Bundle bundle=new Bundle();
                        bundle.putInt(MainActivity.NUMBER_ORDER,stt);
                        // Code 4 makes resume rebuild this screen.
                        bundle.putInt("FRAG",4);
                        frag_pause.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right).replace(R.id.main_activity_do,frag_pause).commit();
                    }
                });

            }
        });


        //horizoltal
        txtHozi = view.findViewById(R.id.txtHozizontal);
        // The bar runs from 0 to totalExercise and shows the one-based position: stt 2 in a
        // session of 10 gives progress 3 and the text "3/10".
        horizoltalProgress = view.findViewById(R.id.progressBar1);
        horizoltalProgress.setMax(totalExercise);
        horizoltalProgress.setProgress(stt+1);
        String str = (stt+1) + "/" + totalExercise;
        txtHozi.setText(str);

    }

    /**
     * Replaces the fragment in main_activity_do with Frag_Play_Exercise for the same index, using
     * slide animations.
     */
    private void starFragPlay() {
        Frag_Play_Exercise frag_play = new Frag_Play_Exercise();
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.NUMBER_ORDER, stt);
        frag_play.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.main_activity_do, frag_play).commit();
    }

    /**
     * Builds an 8000 ms timer that ticks every 1000 ms, so the circular bar's maximum is 8.
     */
    private void xulyCountDownTimer() {
        totalTime = 8 * 1000;
        progressBar.setMax((int) totalTime / 1000);
        countDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, the first tick takes the field from 8000 to 7000, the text shows
                // "07" and the bar shows 7.
                totalTime = totalTime - 1000;
                String s = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(totalTime));
                txtProgress.setText(s);
                // When a tick takes the field from 1000 to 0, the finish steps run from inside
                // this tick after "00" is shown.
                if (totalTime < 1000) {
                    onFinish();
                }

                progressBar.setProgress((int) totalTime / 1000);
                // Cues follow the remaining time: 3000 plays code 103, 2000 plays 102 and 1000
                // plays 101. Since the field only holds whole thousands, each window matches one
                // value, so each cue plays once, and 0 plays none.
                if (totalTime > 2100 && totalTime < 3100) {
                    playSound(103);
                } else if (totalTime < 2100 && totalTime > 1100) {
                    playSound(102);
                } else if (totalTime < 1100 && totalTime > 500) {
                    playSound(101);
                }
            }

            @Override
            public void onFinish() {
                txtProgress.setText("0");
                cancel();
                starFragPlay();
                playSound(100);
            }
        }.start();

    }

    private void setText() {
        txtName.setText(item.getName());
    }

    /**
     * Loads the exercise video from its stored path and starts it; the prepared listener turns on
     * looping so it repeats for the whole break.
     */
    private void xulyVideo() {
        String path = item.getPath();
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(path));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, AUDIOFOCUS_NONE stops the video from requesting audio
            // focus when it starts.
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(path));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        img_Gif.start();
        // Made visible again because onPause and onDetach set the view to GONE.
        img_Gif.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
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
    public void onDetach() {
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        // Cancelling again is harmless when onPause has already cancelled the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the video only when it is not playing, such as after onPause hid it.
        if (img_Gif != null) {
            if (img_Gif.isPlaying()) {
            } else {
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
     * Binds the views used by the video, name, next button and countdown; the close, pause and
     * horizontal views are bound in xulyButtonClose.
     */
    private void init(View view) {
        img_Gif = view.findViewById(R.id.img_IMGGIF);
        txtName = view.findViewById(R.id.txtName);
        txtProgress = view.findViewById(R.id.txtProgress);
        imgNext = view.findViewById(R.id.imgNext);
        progressBar = view.findViewById(R.id.progressBar);
    }
}
