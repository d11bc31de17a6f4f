/*
 * Shows one exercise of a session as a video and counts its repetitions. Each time the clip
 * finishes, the rep count goes up, a spoken number may play, and the clip restarts until the count
 * equals the exercise's reps. The exercise, whether it is last, the category id and the session
 * size all come from the hosting DoActivity, looked up by the position passed in the arguments.
 * When the reps are done, or the next button is pressed, control moves to the rest fragment for
 * the following position, or to EndActivity after the last exercise. The close and pause buttons
 * both wait for an interstitial ad to close before quitting or showing the pause screen.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

public class Frag_Play_Exercise extends Fragment {
    /**
     * Exercise at position stt. Its path feeds the video, and its reps set both the rep bar's
     * maximum and the count at which the fragment moves on.
     */
    private Exercise exercise;
    private ImageView imgClose, imgPause;
    private VideoView img_Gif;
    private TextView txtProgress;
    private ImageView imageNext;
    /**
     * Sound preference, read once at creation. It is true when the preference has never been
     * written.
     */
    boolean isSound;
    private ProgressBar progressBar;
    /**
     * Number of exercises in the session, used as the maximum of the horizontal session bar.
     */
    private int totalEx;
    /**
     * Zero-based position of this exercise in the session, read from the arguments with 0 as the
     * default. The rest screen receives stt + 1, and the pause screen receives stt.
     */
    private int stt;
    private int idcate;
    /**
     * True when DoActivity reports this position as the final one, which sends the user to
     * EndActivity instead of to a rest screen.
     */
    private boolean isLast;
    private long totalTime;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_frag__play__exercise, container, false);
        stt = getArguments().getInt(MainActivity.NUMBER_ORDER, 0);
        // The cast expects the host to be DoActivity, and the four lookups below read all session
        // state from it.
        DoActivity doActivity = (DoActivity) getActivity();
        exercise = doActivity.getExercise(stt);
        isLast = doActivity.checkisLast(stt);
        idcate = doActivity.getIdCate();
        totalEx = doActivity.gettoTalEx();
        isSound = getActivity().getSharedPreferences(MainActivity.SHAREPRE, Context.MODE_PRIVATE).getBoolean(MainActivity.ISSOUND, true);
        // Views must be bound first, because the video, listener and progress setup calls that
        // follow all use them.
        init(view);
        xulyVideo();
        setOnClick();
        xulyCountDownTimer();
        xulyButtonClose(view);
        return view;
    }

    /**
     * Plays the spoken clip for a finished rep count when sound is on. Counts 1 to 30 each map to
     * the raw clip with the same number, so count 7 plays s7.
     */
    private void playSoundBySeconds(int count) {
        if (isSound) {
            MediaPlayer mediaPlayer;

            switch (count) {
                case 1:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s1);
                    break;
                case 2:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s2);
                    break;
                case 3:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s3);
                    break;
                case 4:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s4);
                    break;
                case 5:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s5);
                    break;
                case 6:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s6);
                    break;
                case 7:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s7);
                    break;
                case 8:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s8);
                    break;
                case 9:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s9);
                    break;
                case 10:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s10);
                    break;
                case 11:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s11);
                    break;
                case 12:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s12);
                    break;
                case 13:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s13);
                    break;
                case 14:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s14);
                    break;
                case 15:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s15);
                    break;
                case 16:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s16);
                    break;
                case 17:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s17);
                    break;
                case 18:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s18);
                    break;
                case 19:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s19);
                    break;
                case 20:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s20);
                    break;
                case 21:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s21);
                    break;
                case 22:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s22);
                    break;
                case 23:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s23);
                    break;
                case 24:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s24);
                    break;
                case 25:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s25);
                    break;
                case 26:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s26);
                    break;
                case 27:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s27);
                    break;
                case 28:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s28);
                    break;
                case 29:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s29);
                    break;
                case 30:
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s30);
                    break;
                default:
                    mediaPlayer = new MediaPlayer();
                    break;
            }

            // MediaPlayer.create returns null when the clip cannot be prepared, so this guard is
            // needed before start. Each player is released once its clip has played.
            if (mediaPlayer!=null){
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }
        }
    }

    /**
     * Wires the close and pause buttons, then fills the session-wide progress bar and its label.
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
                // Back presses and outside taps do not dismiss the dialog, so only its two buttons
                // close it.
                settingDialog.setCancelable(false);
                Button no = mView.findViewById(R.id.textViewCancel);
                Button yes = mView.findViewById(R.id.textViewOk);
                // Clears the default dialog background so that only the inflated layout is drawn.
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
                        // The dialog is dismissed and the activity finished only inside the ad's
                        // close callback.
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
                // The pause screen is built and shown only from the ad's close callback.
                InterstitialUtils.getInstance().showInterstitialAd(getActivity(), new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        // Frag_Pause gets this exercise's position and a FRAG value of 5. The rest
                        // screen passes 3 instead.
                        Frag_Pause frag_pause = new Frag_Pause();
                        Bundle bundle = new Bundle();
                        bundle.putInt(MainActivity.NUMBER_ORDER, stt);
                        bundle.putInt("FRAG", 5);
                        frag_pause.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                .replace(R.id.main_activity_do, frag_pause)
                                .commit();

                    }
                });

            }
        });
        // stt is zero-based, so the bar and label show it plus one. For example, position 2 of 10
        // exercises gives progress 3 and the text 3/10.
        TextView txtHozi = view.findViewById(R.id.txtHozizontal);
        ProgressBar hozi = view.findViewById(R.id.progressBar1);
        hozi.setMax(totalEx);
        hozi.setProgress(stt+1);
        txtHozi.setText(stt+1+"/"+totalEx);
    }

    /**
     * The next button skips any remaining reps and takes the same path as finishing them.
     */
    private void setOnClick() {
        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starRestorEnd();
            }
        });
    }

    /**
     * Moves past this exercise. After the last one the session ends; otherwise a rest fragment for
     * position stt + 1 replaces this one in the same container.
     */
    private void starRestorEnd() {
        if (isLast) {
            endFragment();
        } else {
            Frag_Restime frag_restime = new Frag_Restime();
            Bundle bundle = new Bundle();
            bundle.putInt(MainActivity.NUMBER_ORDER, stt + 1);
            frag_restime.setArguments(bundle);

            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.main_activity_do, frag_restime)
                    .commit();
        }
    }

    /**
     * Opens EndActivity with the category id under the key ID. It then finishes the hosting
     * activity, so going back does not return to the session.
     */
    private void endFragment() {
        Intent intent = new Intent(getActivity(), EndActivity.class);
        intent.putExtra("ID", idcate);
        startActivity(intent);
        getActivity().finish();
    }

    private void init(View v) {
        img_Gif = v.findViewById(R.id.img_IMGGIF);
        txtProgress = v.findViewById(R.id.txtProgress);
        imageNext = v.findViewById(R.id.imageNext);
        progressBar = v.findViewById(R.id.progressBar);
    }

    /**
     * Sets the rep bar to run from 0 up to the exercise's reps. count is still 0 here, since no
     * pass of the clip has completed yet.
     */
    private void xulyCountDownTimer() {
        totalTime = (exercise.getReps()) * 1000;
        progressBar.setMax(exercise.getReps());
        progressBar.setProgress(count);

    }

    /**
     * Reps completed so far. It rises once per finished pass of the video and is never reset, so a
     * video restarted from onResume keeps counting from the earlier total.
     */
    int count = 0;

    /**
     * Starts the exercise video; onResume calls this again. Looping is turned off so that the
     * completion listener fires after each pass, which is what counts the reps.
     */
    private void xulyVideo() {
        String videoPath = exercise.getPath();
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(videoPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Playback takes no audio focus, so the count clips and other audio are not
            // interrupted. The setter exists only from API 26.
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(videoPath));

        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(false);

            }
        });
        img_Gif.start();
        img_Gif.setVisibility(View.VISIBLE);
        img_Gif.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Trace with 3 reps: passes end with count 1, 2 and 3. After the first two, the
                // same player rewinds and replays; after the third, starRestorEnd moves on.
                count++;
                playSoundBySeconds(count);

                txtProgress.setText((count) + "");
                progressBar.setProgress(count);
                if (count == exercise.getReps()) {
                    starRestorEnd();
                } else {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        });

    }

    /**
     * Only hides the video view while the fragment is paused.
     */
    @Override
    public void onPause() {
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        super.onPause();
    }

    /**
     * If the video is not playing on return, it is set up and started again from the beginning,
     * while count keeps its value.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (img_Gif != null) {
            if (!img_Gif.isPlaying()) {
                xulyVideo();
            }
        }
    }

    /**
     * Stops playback before detaching, so the video does not keep running without the fragment.
     */
    @Override
    public void onDetach() {
        if (img_Gif != null) {
            if (img_Gif.isPlaying()) {
                img_Gif.stopPlayback();
            }
        }
        super.onDetach();
    }
}
