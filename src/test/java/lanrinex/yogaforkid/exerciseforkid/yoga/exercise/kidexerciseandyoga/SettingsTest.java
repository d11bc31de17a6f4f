/*
 * Opens the settings dialog from the home screen and checks that its switches and time field write
 * SharedPreferences and keep one repeating AlarmManager reminder in step with them. Each check of
 * the alarm goes through assertReminderAt, which reads the shadow alarm manager and compares
 * trigger time, type, interval, request code and target receiver. The last test fires that alarm's
 * PendingIntent itself and follows it to the posted notification and the home screen its tap
 * opens.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.Calendar;

/** The settings dialog and the daily reminder it schedules. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file MainActivity uses, so values written here are the ones the dialog
     * reads.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(MainActivity.SHAREPRE, Context.MODE_PRIVATE);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private Dialog openSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.setting).performClick();
        // The settings dialog is the most recent dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    private static String time(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txtTime)).getText().toString();
    }

    /** The one reminder alarm: daily from the next hour:min, firing AlarmReceiver with code 101. */
    private ShadowAlarmManager.ScheduledAlarm assertReminderAt(int hour, int min) {
        // Exactly one, so turning the reminder on again or picking a new time must replace the
        // earlier alarm rather than add another.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        long now = System.currentTimeMillis();
        // The next occurrence of the time: from a second ago up to a day ahead. For example,
        // checked at 19:00, an 18:00 reminder triggers tomorrow at 18:00.
        assertTrue(alarm.getTriggerAtMs() > now - 1000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        // Compared as an unpadded string, so 07:05 reads "7:5:0"; the seconds must be zero.
        assertEquals(hour + ":" + min + ":0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(101, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void settingsStoreSoundAndReminderAndRescheduleThePickedTime() {
        Dialog dialog = openSettings();
        SwitchCompat sound = dialog.findViewById(R.id.switchSound);
        SwitchCompat reminder = dialog.findViewById(R.id.switchNoti);
        assertTrue(sound.isChecked());
        assertTrue(reminder.isChecked());
        // With nothing saved the dialog shows sound on, reminder on and 18:00.
        assertEquals("18:00", time(dialog));

        sound.performClick();
        assertFalse(prefs.getBoolean(MainActivity.ISSOUND, true));
        reminder.performClick();
        assertFalse(prefs.getBoolean(MainActivity.ISNOTIFY, true));
        assertEquals(View.GONE, dialog.findViewById(R.id.txtTime).getVisibility());
        // Turning the reminder off cancels its alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        reminder.performClick();
        assertTrue(prefs.getBoolean(MainActivity.ISNOTIFY, false));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtTime).getVisibility());
        // Turning it on again schedules the saved or default time, here 18:00.
        assertReminderAt(18, 0);

        dialog.findViewById(R.id.txtTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker shows a 24-hour clock.
        assertTrue(((ShadowTimePickerDialog) shadowOf(picker)).getIs24HourView());
        // Setting the picker and pressing its positive button acts as the user's pick.
        picker.updateTime(7, 5);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(7, prefs.getInt("HOUR", -1));
        assertEquals(5, prefs.getInt("MIN", -1));
        // The field pads both parts to two digits.
        assertEquals("07:05", time(dialog));
        assertReminderAt(7, 5);
        reminder.performClick();
        reminder.performClick();
        // Off then on keeps the picked time instead of going back to 18:00.
        assertReminderAt(7, 5);
        dialog.findViewById(R.id.txtTime).performClick();
        ShadowTimePickerDialog reopened = (ShadowTimePickerDialog) shadowOf(ShadowDialog.getLatestDialog());
        // The picker opens again at the saved time.
        assertEquals("7:5", reopened.getHourOfDay() + ":" + reopened.getMinute());

        dialog.findViewById(R.id.textViewOk).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogShowsTheSavedStateZeroPaddedAndSchedulesTheSavedTime() {
        // commit() writes synchronously, so the dialog opened next reads these values.
        prefs.edit().putBoolean(MainActivity.ISSOUND, false).putBoolean(MainActivity.ISNOTIFY, false)
                .putInt("HOUR", 9).putInt("MIN", 30).commit();
        Dialog dialog = openSettings();
        assertFalse(((SwitchCompat) dialog.findViewById(R.id.switchSound)).isChecked());
        assertFalse(((SwitchCompat) dialog.findViewById(R.id.switchNoti)).isChecked());
        assertEquals("09:30", time(dialog));
        // With the reminder off the time is hidden and opening the dialog schedules nothing.
        assertEquals(View.GONE, dialog.findViewById(R.id.txtTime).getVisibility());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        dialog.findViewById(R.id.switchNoti).performClick();
        assertReminderAt(9, 30);

        prefs.edit().putInt("HOUR", 21).putInt("MIN", 7).commit();
        // 21:07 shows only the minutes needing a pad.
        assertEquals("21:07", time(openSettings()));
    }

    @Test
    public void firedReminderPostsTheNotificationThatOpensHome() throws Exception {
        Dialog dialog = openSettings();
        SwitchCompat reminder = dialog.findViewById(R.id.switchNoti);
        reminder.performClick();
        // Off then on schedules a fresh alarm at the default 18:00.
        reminder.performClick();
        // send() delivers the broadcast to AlarmReceiver; the idle lets it post the notification.
        assertReminderAt(18, 0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with id 1000.
        Notification notification = shadowOf(manager).getNotification(1000);
        assertEquals("my_channel_01", notification.getChannelId());
        assertEquals(app.getString(R.string.set_reminder), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.tip_reminder_alert), notification.extras.getString(Notification.EXTRA_TEXT));
        // Posting starts no activity; only sending its content intent does.
        assertNull(shadowOf(app).getNextStartedActivity());
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
