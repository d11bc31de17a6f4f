/*
 * Shows a pause screen during an exercise session, with a looping pause video, an animated resume
 * button and a close button. Resume builds a new instance of the screen that opened the pause,
 * chosen by the FRAG code in the arguments, and hands it the same exercise index stt. Close asks
 * for confirmation and finishes the activity after an interstitial ad closes. The video is hidden
 * on pause, restarted on resume when it is not playing, and stopped on detach.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.InterstitialUtils;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.MainActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

public class Frag_Pause extends Fragment {

    private VideoView img_Gif;
    private ImageView imgClose;
    private ImageView imgResume;
    private ImageView imgMenus;
    private long totalTime;
    /**
     * Code of the screen to return to, read from the FRAG argument; 1 when the entry is absent.
     */
    private int id_frag;
    /**
     * Exercise index passed unchanged to the screen that resume opens.
     */
    private int stt;

    public Frag_Pause() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frag__pause, container, false);
        // Both reads need a non-null arguments bundle; a missing NUMBER_ORDER entry gives index 0.
        stt = getArguments().getInt(MainActivity.NUMBER_ORDER,0);
        // Without a FRAG entry the code is 1, so resume opens Frag_Break.
        id_frag = getArguments().getInt("FRAG",1);
        init(view);
        xulyVideo();
        setONResume();
        setAnimateImage();

        return view;
    }

    /**
     * Starts the anim_alpha animation on the resume button when the view is created.
     */
    private void setAnimateImage() {
        Animation animation= AnimationUtils.loadAnimation(getActivity(),R.anim.anim_alpha);
        imgResume.startAnimation(animation);
    }

    private void setONResume() {
        imgResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Fragment fragment;
                // The codes are 1 for Frag_Break, 2 for Frag_Play, 3 for Frag_Restime and 4 for
                // Frag_Break_Exercise. Any other value, such as the 5 sent from
                // Frag_Play_Exercise, opens Frag_Play_Exercise.
                if (id_frag==1){
                    fragment=new Frag_Break();
                }
                else if (id_frag==2){
                    fragment=new Frag_Play();
                }

                else if (id_frag==3){
                    fragment=new Frag_Restime();
                }
                else if (id_frag==4){
                    fragment=new Frag_Break_Exercise();
                }
                else {
                    fragment=new Frag_Play_Exercise();
                }
                // Only NUMBER_ORDER goes into the new bundle, so the rebuilt screen starts afresh
                // for that index; for example, a new Frag_Break_Exercise begins its countdown at
                // 8000 ms again. It replaces the same main_activity_do container the other screens
                // use.
                Bundle bundle=new Bundle();
                bundle.putInt(MainActivity.NUMBER_ORDER,stt);
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right).replace(R.id.main_activity_do,fragment).commit();
            }
        });
    }

    private void init(View view) {
        img_Gif = view.findViewById(R.id.img_IMGGIF);

        imgClose = view.findViewById(R.id.imgclose);
        // The resume button is the view with id imgPause.
        imgResume= view.findViewById(R.id.imgPause);
        // The close listener is attached here, right after imgClose is bound.
        xulyButtonClose();



    }

    private void xulyButtonClose() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdialog();
            }

            private void showdialog() {
                final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_quit, null);
                final AlertDialog settingDialog = new AlertDialog.Builder(getActivity()).create();
                settingDialog.setView(dialogView);
                // Not cancelable, so only the dialog's Cancel and OK buttons close it.
                settingDialog.setCancelable(false);

                final Button btnCancel, btnOk;
                btnCancel = dialogView.findViewById(R.id.textViewCancel);
                btnOk = dialogView.findViewById(R.id.textViewOk);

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
                        // Finishing waits for the ad-close callback, which also dismisses the
                        // dialog.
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

    }

    @Override
    public void onPause() {
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the video only when it is not already playing, such as after onPause hid it.
        if (img_Gif!=null){
            if (img_Gif.isPlaying()){

            }else{
                xulyVideo();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops playback on detach only when the video is still playing.
        if (img_Gif!=null){
            if (img_Gif.isPlaying()){
                img_Gif.stopPlayback();
            }
        }
    }

    /**
     * Builds an android.resource URI for the raw resource named pause in this app's package. It
     * plays that resource, loops it once prepared, and makes the view visible again, since onPause
     * hides it.
     */
    private void xulyVideo(){
        String uri="android.resource://" + getActivity().getPackageName() + "/raw/" + "pause";

        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(uri));

        // On Android 8.0 and later, AUDIOFOCUS_NONE stops the video from requesting audio focus
        // when it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(uri));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        img_Gif.start();
        img_Gif.setVisibility(View.VISIBLE);
    }

}
