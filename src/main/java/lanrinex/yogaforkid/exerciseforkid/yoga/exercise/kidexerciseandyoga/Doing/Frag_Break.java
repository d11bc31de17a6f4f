/*
 * Runs the get-ready step before one yoga pose inside DoActivity. It reads the pose at the
 * position given in its arguments from the host activity, then shows the pose name, its looping
 * video and an "n/total" progress bar. An 8-second countdown with spoken cues finishes by
 * replacing this fragment with Frag_Play for the same position, and the next button does the same
 * at once. The close button asks for confirmation, then shows an interstitial and finishes the
 * activity. The pause button shows an interstitial and then opens Frag_Pause. The countdown is
 * cancelled in onPause and onDetach and restarted in onResume.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.InterstitialUtils;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.MainActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

import java.util.concurrent.TimeUnit;

public class Frag_Break extends Fragment {
    private TextView txtName, txtProgress, txtHozizontal;
    private CountDownTimer countDownTimer;
    private VideoView img_Gif;
    /**
     * Milliseconds left in the countdown; onTick lowers it by 1000 per tick, and it drives the
     * label, the progress bar and the cue sounds.
     */
    private long totalTime;
    private Exercise item;
    /**
     * Zero-based position of the current pose in the host's list.
     */
    private int stt;
    private int totalExercise;
    private ImageView imgNext;
    private ProgressBar progressBar;
    private ProgressBar horizontalProgress;
    private int idCate;
    private ImageView imgClose;
    private ImageView imgPause;
    boolean isSound;
    private int ttEx;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_break, container, false);
        // Position supplied by whoever created this fragment; DoActivity passes 0 for the first
        // pose.
        stt = getArguments().getInt(MainActivity.NUMBER_ORDER, 0);

        // The cast ties this fragment to DoActivity as its host, because the pose and the total
        // come from that activity's list.
        DoActivity activity = (DoActivity) getActivity();
        item = activity.getExercise(stt);
        totalExercise =  activity.gettoTalEx();
        SharedPreferences settingsValue = getActivity().getSharedPreferences(MainActivity.SHAREPRE, Context.MODE_PRIVATE);

        isSound = settingsValue.getBoolean(MainActivity.ISSOUND,true);



        init(view);

        xulyVideo();
        setText();
        setOnClick();
        xulyCountDownTimer();
        xulyButtonClose(view);

        // Positions 0 to 11 become cue numbers 61 to 72, so each pose plays its own named clip;
        // e.g. position 0 plays the mountain clip.
        playSound(stt+61);
        return view;
    }

    /**
     * Plays a cue only when sound is enabled: 61 to 72 are the per-pose clips, 100 is the start
     * clip, and 101 to 103 are countdown clips.
     */
    private void playSound(int SOURCE) {
        if (isSound) {
            MediaPlayer ring;
            switch(SOURCE){
                case 61 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound1_mouintain);
                    break;
                case 62 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound2_haflfold);
                    break;
                case 63 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound3_standinghaftforwardbend);
                    break;
                case 64 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound4_hightlunge);
                    break;
                case 65 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound5_trianglepose);
                    break;
                case 66 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound6_cobrapose);
                    break;
                case 67 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound7_tree);
                    break;
                case 68 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound8_chaire);
                    break;
                case 69 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound9_warriror1);
                    break;
                case 70 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound10_warrior2);
                    break;
                case 71 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound11_warrior3);
                    break;
                case 72 :
                    ring = MediaPlayer.create(getActivity(),R.raw.yogasound12_downwardfacingdog);
                    break;
                default:
                    // Numbers outside 61 to 72 land here; 100 to 103 pick a specific clip, and any
                    // other value falls back to the start clip.
                    switch(SOURCE){
                        case 100:
                            ring = MediaPlayer.create(getActivity(),R.raw.s_let_start);
                            break;
                        case 101:
                            ring = MediaPlayer.create(getActivity(),R.raw.s1);
                            break;
                        case 102:
                            ring = MediaPlayer.create(getActivity(),R.raw.s2);
                            break;
                        case 103:
                            ring = MediaPlayer.create(getActivity(),R.raw.s3);
                            break;
                        default:
                            ring = MediaPlayer.create(getActivity(),R.raw.s_let_start);
                            break;
                    }
            }
            // Each clip gets its own player, released once the clip has played.
            ring.setOnCompletionListener(MediaPlayer::release);
            ring.start();
        }
    }


    private void setOnClick() {
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the remaining countdown and goes straight to the play screen for this
                // position.
                starFragPlay();
            }
        });
    }

    private void xulyButtonClose(View view) {
        imgClose = view.findViewById(R.id.imgclose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog();
            }
            private void showdialog(){
                View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_quit, null);

                // The quit dialog uses its own inflated layout, so the two buttons are looked up
                // in that view, not in the fragment's.
                AlertDialog settingDialog = new AlertDialog.Builder(getActivity()).create();

                settingDialog.setView(mView);
                // Not cancelable, so back presses and outside touches are ignored and only Cancel
                // or OK closes it.
                settingDialog.setCancelable(false);
                Button btnCancel = mView.findViewById(R.id.textViewCancel);
                Button btnOk = mView.findViewById(R.id.textViewOk);

                // A transparent window background lets the dialog layout's own shape show without
                // the default frame.
                settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                settingDialog.show();
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingDialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quitting waits for the interstitial to close before dismissing the
                        // dialog and finishing the host activity.
                        InterstitialUtils.getInstance().showInterstitialAd( getActivity(), new InterstitialUtils.AdCloseListener() {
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
            public void onClick(View v) {
                // Opens Frag_Pause after the ad closes. It passes the current position and "FRAG"
                // 1.
                InterstitialUtils.getInstance().showInterstitialAd( getActivity(), new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Frag_Pause fragment = new Frag_Pause();
                        Bundle bundle = new Bundle();
                        bundle.putInt(MainActivity.NUMBER_ORDER, stt);
                        bundle.putInt("FRAG",1);
                        fragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right).replace(R.id.main_activity_do, fragment).commit();
                    }
                });
            }
        });

        txtHozizontal = view.findViewById(R.id.txtHozizontal);

        // The bar's maximum is the list size and its value is position + 1, so position 0 of 12
        // shows a first-step bar and the label "1/12".
        horizontalProgress = view.findViewById(R.id.progressBar1);
        horizontalProgress.setMax(totalExercise);
        horizontalProgress.setProgress(stt+1);
        String s=""+ (stt+1) +"/"+ totalExercise;

        txtHozizontal.setText(s);
    }

    /**
     * Replaces this fragment in main_activity_do with Frag_Play for the same position, with custom
     * slide animations.
     */
    private void starFragPlay(){

        Frag_Play fragment = new Frag_Play();
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.NUMBER_ORDER, stt);
        fragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right).replace(R.id.main_activity_do, fragment).commit();

    }

    private void xulyCountDownTimer() {
        // The countdown always starts from 8000 ms, so the progress bar has a maximum of 8 steps.
        totalTime = 8000;

        progressBar.setMax((int)totalTime/1000);
        countDownTimer=new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Lowers the remaining time itself instead of using millisUntilFinished, so the
                // count goes on from the field's value whenever the timer is restarted.
                totalTime=totalTime-1000;
                // Remaining whole seconds, shown padded to two digits, e.g. 7000 ms shows "07".
                String s= String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(totalTime));
                txtProgress.setText(s);
                // Once fewer than 1000 ms remain, the finish steps run from here, without waiting
                // for the timer's own finish call.
                if (totalTime<1000)
                    onFinish();
                progressBar.setProgress((int)totalTime/1000);
                // With totalTime stepping by 1000, these ranges match 3000, 2000 and 1000 ms
                // exactly, so cues 103, 102 and 101 play once each in that order.
                if (totalTime >2100 && totalTime<3100)
                    playSound(103);
                else  if (totalTime<2100 && totalTime>1100)
                    playSound(102);
                else if  (totalTime<1100 && totalTime >500)
                    playSound(101);

            }
            @Override
            public void onFinish() {
                txtProgress.setText("0");
                cancel();
                // Cancelling first keeps the timer from firing again after the switch to
                // Frag_Play; the start cue then plays over the new screen.
                starFragPlay();
                playSound(100);
            }
        }.start();

    }

    private void setText() {
        txtName.setText(item.getName());
    }



    /**
     * Loads the pose's raw-resource video into the VideoView and starts it.
     */
    private void xulyVideo() {
        String strPathFolder= item.getPath();

        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(strPathFolder));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(strPathFolder));
        // Looping is applied when the player is prepared, so the pose video repeats until the
        // fragment goes away.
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
        if (img_Gif != null ) {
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
        // Repeats the onPause cleanup, so the countdown can't start Frag_Play for a fragment that
        // is no longer attached.
        if (img_Gif != null ) {
            img_Gif.setVisibility(View.GONE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume, since the video may not be playing yet right after
        // xulyVideo.
        if (img_Gif != null && !img_Gif.isPlaying()) {
            xulyVideo();
        }
        // The countdown goes on from the remaining totalTime, which its ticks count down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }

    }

    /**
     * Binds the views that xulyVideo, setText, setOnClick and xulyCountDownTimer use, so
     * onCreateView calls it before them.
     */
    private void init(View view) {
        img_Gif = view.findViewById(R.id.img_IMGGIF);
        txtName = view.findViewById(R.id.txtName);
        txtProgress = view.findViewById(R.id.txtProgress);
        imgNext = view.findViewById(R.id.imgNext);
        progressBar = view.findViewById(R.id.progressBar);
    }
}
