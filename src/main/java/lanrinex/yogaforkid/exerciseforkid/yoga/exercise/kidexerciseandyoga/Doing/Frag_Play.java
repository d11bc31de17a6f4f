/*
 * Runs one timed exercise inside DoActivity's container: it shows the exercise's video, counts its
 * reps down as seconds, and then moves on to a rest screen or, after the last exercise, to
 * EndActivity. onCreateView uses the zero-based index in its arguments to get the exercise, the
 * exercise count, the last flag and the category from the host activity. It then wires the views,
 * starts the video and starts a one-second CountDownTimer. Each tick lowers the shared totalTime,
 * updates the text and the progress bar, and may play a spoken count clip. Close and pause both
 * show an interstitial ad first, and the lifecycle callbacks hide, stop or restart the video and
 * the timer.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing;

import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.InterstitialUtils;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.MainActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

import java.util.concurrent.TimeUnit;

public class Frag_Play extends Fragment {
    /**
     * Fetched from the host by index stt. Its reps set the countdown length in seconds, and its
     * path gives the video.
     */
    private Exercise exercise;
    private CountDownTimer countDownTimer;
    private TextView txtProgress;
    /**
     * Milliseconds left in the countdown. It starts at reps * 1000 and drops by 1000 on each
     * onTick call, so it counts ticks rather than reading the timer's millisUntilFinished.
     */
    private long totalTime;
    private ImageView imgClose, imgPause, imageNext;
    private VideoView img_Gif;
    /**
     * True when stt is the final exercise, so that starRestorEnd opens EndActivity instead of a
     * rest screen.
     */
    private boolean isLast;
    /**
     * stt is the zero-based index of this exercise and is shown as stt + 1. idcate is the category
     * id sent to EndActivity and tested for video looping.
     */
    private int stt, totalExercise, idcate;
    /**
     * Read from shared preferences on create, defaulting to true. When it is false,
     * playSoundBySeconds does nothing.
     */
    boolean isSound;
    private ProgressBar progressBar;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the index
     * arrives through the arguments instead.
     */
    public Frag_Play() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);

        // Whoever creates this fragment must set its arguments, or getArguments() returns null
        // here. A missing key gives index 0.
        stt = getArguments().getInt(MainActivity.NUMBER_ORDER, 0);

        // The host must be DoActivity, or this cast throws ClassCastException.
        DoActivity activity = (DoActivity) getActivity();

        exercise = activity.getExercise(stt);
        totalExercise = activity.gettoTalEx();
       isLast = activity.checkisLast(stt);
        idcate = activity.getIdCate();

        SharedPreferences shared = getActivity().getSharedPreferences(MainActivity.SHAREPRE, Context.MODE_PRIVATE);
        isSound = shared.getBoolean(MainActivity.ISSOUND, true);
        // init must run before the calls below, since they use the views it looks up.
        init(view);//khoi tao

        xulyVideo();
        setOnClick();
        xulyCountDownTimer();

        xulyButtonClose(view);


        return view;
    }

    /**
     * Clips exist only for counts 1 to 30. Any other count falls to the default branch, and
     * nothing plays.
     */
    private void playSoundBySeconds(int n) {
        if (isSound == true) {
        MediaPlayer m;
        switch (n) {
            case 1:
                m = MediaPlayer.create(getActivity(), R.raw.s1);
                break;
            case 2:
                m = MediaPlayer.create(getActivity(), R.raw.s2);
                break;
            case 3:
                m = MediaPlayer.create(getActivity(), R.raw.s3);
                break;
            case 4:
                m = MediaPlayer.create(getActivity(), R.raw.s4);
                break;
            case 5:
                m = MediaPlayer.create(getActivity(), R.raw.s5);
                break;
            case 6:
                m = MediaPlayer.create(getActivity(), R.raw.s6);
                break;
            case 7:
                m = MediaPlayer.create(getActivity(), R.raw.s7);
                break;
            case 8:
                m = MediaPlayer.create(getActivity(), R.raw.s8);
                break;
            case 9:
                m = MediaPlayer.create(getActivity(), R.raw.s9);
                break;
            case 10:
                m = MediaPlayer.create(getActivity(), R.raw.s10);
                break;
            case 11:
                m = MediaPlayer.create(getActivity(), R.raw.s11);
                break;
            case 12:
                m = MediaPlayer.create(getActivity(), R.raw.s12);
                break;
            case 13:
                m = MediaPlayer.create(getActivity(), R.raw.s13);
                break;
            case 14:
                m = MediaPlayer.create(getActivity(), R.raw.s14);
                break;
            case 15:
                m = MediaPlayer.create(getActivity(), R.raw.s15);
                break;
            case 16:
                m = MediaPlayer.create(getActivity(), R.raw.s16);
                break;
            case 17:
                m = MediaPlayer.create(getActivity(), R.raw.s17);
                break;
            case 18:
                m = MediaPlayer.create(getActivity(), R.raw.s18);
                break;
            case 19:
                m = MediaPlayer.create(getActivity(), R.raw.s19);
                break;
            case 20:
                m = MediaPlayer.create(getActivity(), R.raw.s20);
                break;
            case 21:
                m = MediaPlayer.create(getActivity(), R.raw.s21);
                break;
            case 22:
                m = MediaPlayer.create(getActivity(), R.raw.s22);
                break;
            case 23:
                m = MediaPlayer.create(getActivity(), R.raw.s23);
                break;
            case 24:
                m = MediaPlayer.create(getActivity(), R.raw.s24);
                break;
            case 25:
                m = MediaPlayer.create(getActivity(), R.raw.s25);
                break;
            case 26:
                m = MediaPlayer.create(getActivity(), R.raw.s26);
                break;
            case 27:
                m = MediaPlayer.create(getActivity(), R.raw.s27);
                break;
            case 28:
                m = MediaPlayer.create(getActivity(), R.raw.s28);
                break;
            case 29:
                m = MediaPlayer.create(getActivity(), R.raw.s29);
                break;
            case 30:
                m = MediaPlayer.create(getActivity(), R.raw.s30);
                break;
            default:
                m = null;
                break;
        }
        // MediaPlayer.create returns null when the clip cannot be prepared, so start is skipped in
        // that case. Each player is released once its clip has played.
        if (m != null) {
            m.setOnCompletionListener(MediaPlayer::release);
            m.start();
        }
        }
    }

    private void setOnClick() {
        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping forward takes the same path as the timer running out.
                starRestorEnd();
            }
        });
    }

    /**
     * Leaves this exercise. After the last one it ends the session; otherwise it replaces this
     * fragment with the rest screen for index stt + 1. Both the Next button and the timer's finish
     * call it.
     */
    private void starRestorEnd() {
        if (isLast == true) {
            endFragment();
        } else {
            Frag_Restime restime = new Frag_Restime();
            Bundle bundle = new Bundle();
            bundle.putInt(MainActivity.NUMBER_ORDER, stt + 1);
            restime.setArguments(bundle);
            // The four animations are enter, exit, pop-enter and pop-exit. This transaction adds
            // no back stack entry.
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
            ).replace(R.id.main_activity_do, restime).commit();
        }
    }

    /**
     * Opens EndActivity with the category id under the key ID, then finishes DoActivity.
     */
    private void endFragment() {
        Intent intent = new Intent(getActivity(), EndActivity.class);

        intent.putExtra("ID", idcate);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
        getActivity().finish();
    }

    private void init(View view) {
        img_Gif = view.findViewById(R.id.img_IMGGIF);
        txtProgress = view.findViewById(R.id.txtProgress);
        imageNext = view.findViewById(R.id.imageNext);
        progressBar = view.findViewById(R.id.progressBar);
    }

    private void xulyCountDownTimer() {
        // Reps are treated as seconds. For example, 10 reps gives 10000 ms and a bar maximum of
        // 10, so the progress can be set in whole seconds.
        totalTime = exercise.getReps() * 1000;
        progressBar.setMax(exercise.getReps());
        // Ticks are one second apart, and the timer's own length starts equal to totalTime.
        countDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long l) {
                totalTime -= 1000;

                // Shows two-digit seconds; for example, 9000 ms left shows 09.
                String hms = String.format("%02d",

                        TimeUnit.MILLISECONDS.toSeconds(totalTime));
                txtProgress.setText(hms);

                progressBar.setProgress((int) (totalTime / 1000));
                // Once the count reaches zero, the finish runs from here instead of waiting for
                // the timer, so the move on happens on the tick that shows 0.
                if (totalTime < 1000)
                    onFinish();

                // Clips begin only once the remaining time is more than two seconds below the
                // start. With 10 reps the ticks leave 9000, 8000, then 7000 ms, and only 7000 is
                // below 8000, so the first clip is for 7. At 0 the call falls to the default
                // branch. With 1 rep the limit is -1000, so no clip plays.
                if (totalTime < ((exercise.getReps() * 1000) - 2000))
                    playSoundBySeconds((int) (totalTime / 1000));
            }

            @Override
            public void onFinish() {
                txtProgress.setText(0 + "");
                // Stops further ticks before moving on, since this method is also called directly
                // from onTick.
                cancel();
                starRestorEnd();
            }
        }.start();
    }

    /**
     * Wires the close and pause buttons and fills the overall progress strip that shows this
     * exercise's place in the session.
     */
    private void xulyButtonClose(View view) {

        imgClose = view.findViewById(R.id.imgclose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdialog();
            }

            private void showdialog() {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialoglayout = inflater.inflate(R.layout.dialog_quit, null);

                final AlertDialog settingDialog = new AlertDialog.Builder(getActivity()).create();
                settingDialog.setView(dialoglayout);
                // Not cancelable, so back or an outside tap does not close it; only the two
                // buttons do.
                settingDialog.setCancelable(false);

                // textViewCancel only closes the dialog. textViewOk quits after the ad.
                Button textViewCancel = dialoglayout.findViewById(R.id.textViewCancel);
                Button textViewOk = dialoglayout.findViewById(R.id.textViewOk);
                // Clears the default dialog window background so only the inflated layout is
                // drawn.
                settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                settingDialog.show();

                textViewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        settingDialog.dismiss();
                    }
                });

                textViewOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity finishes only after the ad closes. It does not go to
                        // EndActivity, so quitting skips the end screen.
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
                // The pause screen is shown only after the ad closes. It gets the current index
                // stt, not stt + 1.
                InterstitialUtils.getInstance().showInterstitialAd(getActivity(), new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Frag_Pause pause = new Frag_Pause();
                        Bundle bundle = new Bundle();
                        bundle.putInt(MainActivity.NUMBER_ORDER, stt);
                        // The pause screen receives FRAG = 2 along with the current index.
                        bundle.putInt("FRAG", 2);
                        pause.setArguments(bundle);

                        // Replacing this fragment detaches it, and onDetach then stops the video
                        // and the timer.
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.enter_from_right,
                                R.anim.exit_to_left,
                                R.anim.enter_from_left,
                                R.anim.exit_to_right

                        ).replace(R.id.main_activity_do, pause).commit();
                    }
                });
            }

        });

        TextView txtHozizontal = view.findViewById(R.id.txtHozizontal);
        // This bar, progressBar1, is separate from the countdown bar; the local name hides that
        // field within this method.
        ProgressBar progressBar = view.findViewById(R.id.progressBar1);
        progressBar.setMax(totalExercise);
        // stt is zero-based, so the first of 5 exercises shows 1/5 and fills the bar to 1 of 5.
        progressBar.setProgress(stt + 1);
        txtHozizontal.setText(stt + 1 + "/" + totalExercise);
    }

    /**
     * Loads the exercise's video from its path string and starts it. onResume runs it again when
     * the video is not playing.
     */
    private void xulyVideo() {
        String path = exercise.getPath();

        // The VideoView draws on its own surface, and setting it on top keeps that surface above
        // the window's other views.
        img_Gif.setZOrderOnTop(true);

        img_Gif.setVideoURI(Uri.parse(path));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // AUDIOFOCUS_NONE keeps the video from taking audio focus from the countdown clips.
            // This setter only exists from API 26.
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }

        img_Gif.setZOrderOnTop(true);

        img_Gif.setVideoURI(Uri.parse(path));

        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only category 1 loops the clip; other categories play it once.
                if (idcate == 1) {
                    mp.setLooping(true);
                }
            }
        });

        // VideoView holds the start until the media is prepared, so calling it right after setting
        // the URI is enough.
        img_Gif.start();
        // Undoes the GONE set in onPause.
        img_Gif.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Hides the video while paused. onResume reloads it through xulyVideo when it is no longer
        // playing.
        if (img_Gif != null)
            img_Gif.setVisibility(View.GONE);
        // Stops the countdown, so it can't swap fragments after the state is saved.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (img_Gif != null)
            if (!img_Gif.isPlaying()) {
                xulyVideo();
            }
        // The countdown goes on from the remaining totalTime, which its ticks count down.
        if (countDownTimer != null) {
            // Cancel clears pending ticks before start schedules new ones, so two tick chains
            // don't run at once.
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    public void onDetach() {
        // Stops the video and the timer when the fragment leaves its activity. A later tick would
        // call starRestorEnd, which needs getActivity().
        if (img_Gif != null)
            if (img_Gif.isPlaying()) {
                img_Gif.stopPlayback();

            }
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDetach();
    }
}
