/*
 * Drives the home screen and the section, list and preview screens under Robolectric and checks
 * the intents they start and what they show. Taps go through tap(), which clicks, runs pending
 * main-looper work, then takes the next started activity from the shadow application, so each
 * check consumes at most one intent. Section screens are built from the very intent home started,
 * so the ID extra home sets is the one that reaches them and is passed on to DoActivity and
 * ShowListActivity.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.DoActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Yoga.ShowListActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Yoga.YogaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's buttons, the sections, the lists and the preview. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The shadow of this application records each started activity for tap() to read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity home() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and clickable.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a view; returns the activity it started, or null. */
    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs work the click posted to the main looper, so starts that happen after a post are
        // seen too.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing was started; the intent is removed from the queue, so the next tap
        // sees only its own start.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertStarts(Class<?> target, int id, Intent intent) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as category 0.
        assertEquals(id, intent.getIntExtra("ID", -1));
    }

    /** Home's button opens the section; its start, list and close buttons work. */
    private void checkSection(int homeButton, Class<? extends Activity> section, int idCate) {
        Intent open = tap(home(), homeButton);
        assertEquals(section.getName(), open.getComponent().getClassName());
        // Built from the intent home sent, so the section sees the same ID extra.
        Activity screen = Robolectric.buildActivity(section, open).setup().get();
        Intent startIntent = tap(screen, R.id.imgstart);
        assertStarts(DoActivity.class, idCate, startIntent);
        // The workout is expected to begin at order 0, the first exercise.
        assertEquals(0, startIntent.getIntExtra(MainActivity.NUMBER_ORDER, -1));
        assertStarts(ShowListActivity.class, idCate, tap(screen, R.id.imgmenus));
        // Close starts nothing and only finishes the section screen.
        assertNull(tap(screen, R.id.imgclose));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exerciseSection() {
        checkSection(R.id.imgExercise, ExerciseActivity.class, 1);
    }

    @Test
    public void yogaSection() {
        checkSection(R.id.imgYoga, YogaActivity.class, 2);
    }

    @Test
    public void warmUpSection() {
        checkSection(R.id.imgWarmUp, WarmUpActivity.class, 0);
    }

    private ShowListActivity list(Intent intent) {
        return Robolectric.buildActivity(ShowListActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsShowTitleTimeCountAndRowsOfEachCategory() {
        // Each row: category ID, title, time text, exercise-count text and number of list rows.
        Object[][] lists = {
                {0, "Warm-up", "6 min", "10 exercises", 10},
                {1, "Exercise Workout", "9 min", "12 exercises", 12},
                {2, "Yoga", "9 min", "12 exercises", 12}};
        for (Object[] expected : lists) {
            ShowListActivity activity = list(new Intent(app, ShowListActivity.class).putExtra("ID", (Integer) expected[0]));
            assertEquals(expected[1], text(activity, R.id.txtTitile));
            assertEquals(expected[2], text(activity, R.id.txtTime));
            assertEquals(expected[3], text(activity, R.id.txtNumberEx));
            assertEquals(expected[4], ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        }
        Intent menu = tap(home(), R.id.menu);
        // Home's menu button opens the list with ID 3.
        assertStarts(ShowListActivity.class, 3, menu);
        ShowListActivity all = list(menu);
        assertEquals("Exercises", text(all, R.id.txtTitile));
        // The description block holding time and count is hidden for this list.
        assertEquals(View.GONE, all.findViewById(R.id.linerDes).getVisibility());
        // 34 is 10 + 12 + 12, the rows of the three category lists together.
        assertEquals(34, ((RecyclerView) all.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void tappingARowPreviewsThatExerciseAndCancelCloses() {
        ShowListActivity activity = list(new Intent(app, ShowListActivity.class).putExtra("ID", 2));
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // The holder exists only because setup() laid out the RecyclerView; position 1 is the
        // second yoga exercise.
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hafl Fold ", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment preview = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("detail");
        View dialog = preview.getView();
        assertEquals("Hafl Fold ", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        VideoView video = dialog.findViewById(R.id.img_Gif);
        // The preview plays the raw clip yoga2, the one of the second pose.
        assertEquals("android.resource://" + app.getPackageName() + "/raw/yoga2", shadowOf(video).getVideoURIString());
        dialog.findViewById(R.id.txtCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After cancel and an idle the fragment is removed, so the tag finds nothing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("detail"));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStorePage() {
        String page = "details?id=" + app.getPackageName();
        // Robolectric by default accepts any started intent, so the market link is taken as is.
        assertEquals("market://" + page, tap(home(), R.id.imgRate).getDataString());

        // With checkActivities(true) starting an intent nothing resolves throws
        // ActivityNotFoundException, so the market link fails and the store web page, which the
        // browser entry below resolves, is opened instead.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String https = "https://play.google.com/store/apps/" + page;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(https)), browser);
        assertEquals(https, tap(home(), R.id.imgRate).getDataString());
    }

    @Test
    public void homeButtonLeavesTheApp() {
        MainActivity activity = home();
        assertFalse(activity.isFinishing());
        tap(activity, R.id.imgHome);
        // The home button finishes the home screen itself.
        assertTrue(activity.isFinishing());
    }
}
