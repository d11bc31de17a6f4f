/*
 * Home screen that forces light mode, plays a looping video and routes to the exercise, yoga and
 * warm-up screens and a list of category 3, each after an interstitial closes. A settings dialog
 * saves the sound flag, the reminder flag and the reminder time in a private SharedPreferences
 * file. Turning reminders on, or picking a new time, schedules a daily RTC_WAKEUP broadcast to
 * AlarmReceiver; turning them off cancels it. Scheduling and cancelling each build a PendingIntent
 * for AlarmReceiver with request code 101, so the cancel matches the alarm that was set. A rate
 * button opens the app's store page.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdView;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.AdsManager;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.InterstitialUtils;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Yoga.ShowListActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Yoga.YogaActivity;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    /**
     * Name of the private preferences file. ISNOTIFY and ISSOUND are boolean keys in it and read
     * as true when missing; HOUR and MIN are stored there too.
     */
    public static String SHAREPRE = "SHAREPRE";
    public static String ISNOTIFY = "ISNOTIFY";
    public static String ISSOUND = "ISSOUND";
    /**
     * Intent extra key for the starting position in DoActivity; ExerciseActivity passes 0 under
     * it.
     */
    public static String NUMBER_ORDER = "NUMBER_ORDER";
    private ImageView imgExercise;
    private ImageView imgYoga;
    private ImageView imgWarmUp;
    private ImageView imgHome;
    private ImageView imgRate;
    private ImageView imgMenus;
    private VideoView img_Gif;
    private ImageView imgSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This applies to the whole app and keeps the light theme whatever the system's dark mode
        // setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Like setFlags on the next line, this must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // init only looks up views and does not start the video. The video starts in onResume,
        // which finds img_Gif set but not yet playing.
        init();
        setOnClick();
        AdView mAdView = findViewById(R.id.adView);
        new AdsManager().loadAdsBanner(this, mAdView);

    }

    private void setOnClick() {
        imgExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialUtils.getInstance().showInterstitialAd(MainActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(MainActivity.this, ExerciseActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

            }
        });
        imgYoga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialUtils.getInstance().showInterstitialAd(MainActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(MainActivity.this, YogaActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

            }
        });
        imgWarmUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InterstitialUtils.getInstance().showInterstitialAd(MainActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(MainActivity.this, WarmUpActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
            }
        });
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogSetting();

            }

            // Builds the dialog anew on each tap. Its listeners capture these local views, and read
            // the saved time when they run, since the picker may have changed it.
            private void showDialogSetting() {
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_setting, null);
                AlertDialog settingDialog = new AlertDialog.Builder(MainActivity.this).create();
                settingDialog.setView(view);
                // With this set, the Back key and taps outside do not close the dialog, so only
                // the OK label dismisses it.
                settingDialog.setCancelable(false);
                TextView buttonOk = view.findViewById(R.id.textViewOk);
                TextView txtTime = view.findViewById(R.id.txtTime);
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                settingDialog.show();
                SwitchCompat swichSound = view.findViewById(R.id.switchSound);
                SwitchCompat swichNotify = view.findViewById(R.id.switchNoti);
                SharedPreferences sharedPreferences = getSharedPreferences(SHAREPRE, MODE_PRIVATE);
                boolean isSoundEnable = sharedPreferences.getBoolean(ISSOUND, true);
                boolean isNotifyEnable = sharedPreferences.getBoolean(ISNOTIFY, true);
                // With no saved time the default is 18:00. The same defaults (18 and 0) are
                // repeated where the alarm is scheduled and where the picker opens, so they must
                // stay in step.
                final int hour = sharedPreferences.getInt("HOUR", 18);
                final int min = sharedPreferences.getInt("MIN", 0);
                // Each part is zero-padded to two digits: hour 7 and minute 5 give "07:05", and 18
                // and 0 give "18:00".
                String strTime="";
                if(hour<10){
                    strTime+="0"+hour;
                }else{
                    strTime+=hour;
                }
                if(min<10){
                    strTime+=":"+"0"+min;
                }else{
                    strTime+=":"+min;
                }
                txtTime.setText(strTime);
                // The time label is shown only while reminders are on. A GONE view cannot be
                // tapped, so the time picker is reachable only then.
                if(isNotifyEnable){
                    txtTime.setVisibility(View.VISIBLE);
                }else{
                    txtTime.setVisibility(View.GONE);
                }
                // The switches are set before their listeners are attached, so setting the saved
                // state does not fire them or reschedule the alarm.
                swichNotify.setChecked(isNotifyEnable);
                swichSound.setChecked(isSoundEnable);
                swichSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // This only saves the flag. apply writes it in the background without
                        // blocking the UI thread.
                        sharedPreferences.edit().putBoolean(ISSOUND, b).apply();
                    }
                });

                swichNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // commit writes the flag synchronously, before the alarm is scheduled or
                        // cancelled.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(ISNOTIFY, b);
                        editor.commit();
                        if (b) {
                            // Turning reminders on schedules the alarm at the saved time, which is
                            // 18:00 if none has been picked.
                            xuLyScheduleAlarm(sharedPreferences.getInt("HOUR", 18), sharedPreferences.getInt("MIN", 0));
                            txtTime.setVisibility(View.VISIBLE);
                        } else {
                            xuLyCancelAlarm();
                            txtTime.setVisibility(View.GONE);
                        }
                        editor.commit();

                    }

                    // Builds a PendingIntent equal to the one made when scheduling, with the same
                    // AlarmReceiver intent and request code 101. AlarmManager matches on that
                    // equality, so this cancel removes the daily alarm.
                    private void xuLyCancelAlarm() {
                        Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
                        PendingIntent alarmIntent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            alarmIntent = PendingIntent.getBroadcast(MainActivity.this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            alarmIntent = PendingIntent.getBroadcast(MainActivity.this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        try {
                            // A failed cancel is only logged, and the switch stays off.
                            am.cancel(alarmIntent);
                        } catch (Exception e) {
                            Log.e("Loi Cancel", "AlarmManager update was not canceled. " + e.toString());
                        }
                    }
                });


                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        settingDialog.dismiss();
                    }
                });
                txtTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showTimepickdialog();

                    }

                    private void showTimepickdialog() {
                        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                // Within this callback, hour and minute are the picked values and
                                // hide the dialog's saved hour. They are committed before
                                // scheduling, so the switch listener later reads the new time.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putInt("HOUR", hour);
                                editor.putInt("MIN", minute);
                                editor.commit();
                                String strTime = "";
                                if (hour < 10) {
                                    strTime += "0" + hour;
                                } else {
                                    strTime += hour;
                                }
                                if (minute < 10) {
                                    strTime += ":" + "0" + minute;
                                } else {
                                    strTime += ":" + minute;
                                }
                                txtTime.setText(strTime);

                                // Scheduling with an equal PendingIntent replaces any existing
                                // alarm, so picking 07:30 after 18:00 leaves a single daily
                                // reminder at 07:30.
                                xuLyScheduleAlarm(hour, minute);
                            }

                        };
                        // true selects 24-hour mode, matching the HH:mm label. The picker opens at
                        // the saved time.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, onTimeSetListener, sharedPreferences.getInt("HOUR", 18), sharedPreferences.getInt("MIN", 0), true);
                        timePickerDialog.show();

                    }
                });
            }


            // Declared on the settings click listener, so the switch and time-picker callbacks
            // nested inside it can both call it.
            private void xuLyScheduleAlarm(int hour, int min) {
                Calendar calendar = Calendar.getInstance();
                // The first trigger is today, or tomorrow if that time has already passed, so it
                // never lies in the past and fires at once.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                calendar.set(Calendar.SECOND, 0);
                // Example: at 19:30 with a saved time of 18:00, today's 18:00 has already passed,
                // so the first trigger becomes tomorrow at 18:00.
                if (calendar.getTimeInMillis() < System.currentTimeMillis())
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                // Creating intent which will trigger once app is not launched or open.
                Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
                PendingIntent alarmIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmIntent = PendingIntent.getBroadcast(MainActivity.this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    alarmIntent = PendingIntent.getBroadcast(MainActivity.this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP fires on wall-clock time even while the device sleeps, and
                // INTERVAL_DAY repeats the alarm every 24 hours. Since API 19 the system may
                // deliver a repeating alarm a little late.
                am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
            }
        });


        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appName = getPackageName();
                try {
                    // The market scheme opens the store app. If nothing handles it,
                    // ActivityNotFoundException is thrown and the web page for the same package id
                    // is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgMenus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InterstitialUtils.getInstance().showInterstitialAd(MainActivity.this, new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(MainActivity.this, ShowListActivity.class);
                        // This list opens category 3; ExerciseActivity passes its own category,
                        // which is 1, under the same key.
                        i.putExtra("ID", 3);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

            }
        });
    }

    private void init() {
        img_Gif = findViewById(R.id.imgGif);
        imgHome = findViewById(R.id.imgHome);
        imgRate = findViewById(R.id.imgRate);
        imgMenus = findViewById(R.id.menu);
        imgSetting = findViewById(R.id.setting);
        imgExercise = findViewById(R.id.imgExercise);
        imgWarmUp = findViewById(R.id.imgWarmUp);
        imgYoga = findViewById(R.id.imgYoga);

    }

    private void xulyVideo() {
        String videoPath = "android.resource://" + getPackageName() + "/raw/hello";
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(videoPath));
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            img_Gif.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        img_Gif.setZOrderOnTop(true);
        img_Gif.setVideoURI(Uri.parse(videoPath));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        // A single 700 ms timer delays the start. onFinish starts the video and makes it visible,
        // while the callback above has already set it to loop.
        new CountDownTimer(700, 700) {
            @Override
            public void onTick(long l) {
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
        // Hiding the view drops its surface and its player, which lets onResume rebuild the video.
        if (img_Gif != null)
            img_Gif.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isPlaying check skips setup while the video is still running. After onPause hid it,
        // the video is rebuilt and becomes visible again after the 700 ms delay.
        if (img_Gif != null)
            if (!img_Gif.isPlaying())
                xulyVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player if it is still running when the activity is destroyed.
        if (img_Gif != null)
            if (img_Gif.isPlaying())
                img_Gif.stopPlayback();
    }

}
