/*
 * Runs DoActivity workouts end to end under Robolectric by advancing the paused main looper's
 * clock, and checks which fragment fills R.id.main_activity_do at each step, which clips play and
 * which EndActivity follows. Timed screens are stepped with seconds() and waitFor(), while the
 * rep-counting screen moves on only when videoPass() reports the end of a video. Media.install,
 * run before each test, records every MediaPlayer the app makes so clips can be compared and
 * releases checked. start() keeps the last ActivityController in a field, so tests can pause, stop
 * and resume the latest run.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.DoActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.EndActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.Frag_Break;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.Frag_Break_Exercise;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.Frag_Pause;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.Frag_Play;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.Frag_Play_Exercise;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.Frag_Restime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The workouts run by DoActivity and its screens, the end screen and the sound setting. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(); lifecycle calls in tests act on the last activity started.
     */
    private ActivityController<DoActivity> controller;

    @Before
    public void setUp() {
        // Media keeps its players in a static list, so clearing it here keeps clips of other tests
        // out of the counts.
        Media.install();
    }

    @After
    public void tearDown() {
        // Resets Glide's singleton so image loads of one test do not reach the next.
        Glide.tearDown();
    }

    /** DoActivity as the section screens start it. */
    private DoActivity start(int idCate) {
        // The same extras the section screens send: the category and order 0.
        Intent intent = new Intent(app, DoActivity.class).putExtra("ID", idCate).putExtra(MainActivity.NUMBER_ORDER, 0);
        controller = Robolectric.buildActivity(DoActivity.class, intent).setup();
        return controller.get();
    }

    private static Fragment screen(DoActivity activity) {
        // Whatever workout screen currently fills the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_do);
    }

    private static String text(DoActivity activity, int id) {
        return ((TextView) screen(activity).getView().findViewById(id)).getText().toString();
    }

    private static void click(DoActivity activity, int id) {
        screen(activity).getView().findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seconds(int n) {
        // idleFor moves the clock forward and runs everything due, so countdowns fire as they
        // would in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /** Lets time pass, a second at a time, until the screen is of the given class. */
    private static void waitFor(DoActivity activity, Class<? extends Fragment> next) {
        // Capped at 60 seconds so a stuck screen fails the assertion instead of looping for ever.
        for (int i = 0; i < 60 && !next.isInstance(screen(activity)); i++) {
            seconds(1);
        }
        assertTrue("expected " + next.getSimpleName(), next.isInstance(screen(activity)));
    }

    /**
     * Lets time pass until the workout finishes and its last clip has played, checks that every
     * player was released, and returns the end screen it started.
     */
    private Intent waitForEnd(DoActivity activity) {
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            seconds(1);
        }
        assertTrue(activity.isFinishing());
        // Every clip lasts 1000 ms under Media, so two more seconds let the last one finish and be
        // released.
        seconds(2);
        assertEquals(0, Media.unreleased());
        Intent end = shadowOf(app).getNextStartedActivity();
        assertEquals(EndActivity.class.getName(), end.getComponent().getClassName());
        return end;
    }

    private Intent restart(Intent end) {
        EndActivity activity = Robolectric.buildActivity(EndActivity.class, end).setup().get();
        // Restart finishes the end screen and starts the next run, whose intent is returned.
        activity.findViewById(R.id.txtRestart).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    /** Ends the rep-counting screen's video pass; each pass is one rep. */
    private static void videoPass(DoActivity activity) {
        VideoView video = screen(activity).getView().findViewById(R.id.img_IMGGIF);
        // The completion listener needs a MediaPlayer; this one is released right away so it does
        // not count as unreleased.
        MediaPlayer pass = new MediaPlayer();
        shadowOf(video).getOnCompletionListener().onCompletion(pass);
        pass.release();
        idle();
    }

    @Test
    public void yogaRunHoldsEachPoseThenEndsAndRestartsYoga() {
        DoActivity activity = start(2);
        for (int i = 0; i < 12; i++) {
            assertTrue(screen(activity) instanceof Frag_Break);
            // The counter shows the 1-based position out of 12.
            assertEquals((i + 1) + "/12", text(activity, R.id.txtHozizontal));
            assertEquals(activity.getExercise(i).getName(), text(activity, R.id.txtName));
            VideoView video = screen(activity).getView().findViewById(R.id.img_IMGGIF);
            // Pose videos are raw clips yoga1 to yoga12 in order.
            assertEquals("android.resource://" + app.getPackageName() + "/raw/yoga" + (i + 1), shadowOf(video).getVideoURIString());
            waitFor(activity, Frag_Play.class);
            // After the last pose there is no rest screen; the run goes on to the end.
            if (i < 11) {
                waitFor(activity, Frag_Restime.class);
                // The rest screen already shows the next pose's number.
                assertEquals((i + 2) + "/12", text(activity, R.id.txtHozizontal));
                waitFor(activity, Frag_Break.class);
            }
        }
        Intent end = waitForEnd(activity);
        assertEquals(2, end.getIntExtra("ID", -1));
        assertEquals(2, restart(end).getIntExtra("ID", -1));
    }

    @Test
    public void exerciseRunCountsRepsThenEndsAndRestartsExercise() {
        DoActivity activity = start(1);
        for (int i = 0; i < 12; i++) {
            assertTrue(screen(activity) instanceof Frag_Break_Exercise);
            assertEquals((i + 1) + "/12", text(activity, R.id.txtHozizontal));
            waitFor(activity, Frag_Play_Exercise.class);
            int reps = activity.getExercise(i).getReps();
            // reps - 1 passes keep the play screen up; for example reps 10 takes nine passes,
            // leaves progress "9", and the tenth pass ends the exercise.
            for (int rep = 1; rep < reps; rep++) {
                videoPass(activity);
            }
            assertTrue(screen(activity) instanceof Frag_Play_Exercise);
            assertEquals(String.valueOf(reps - 1), text(activity, R.id.txtProgress));
            videoPass(activity);
            if (i < 11) {
                assertTrue(screen(activity) instanceof Frag_Restime);
                waitFor(activity, Frag_Break_Exercise.class);
            }
        }
        Intent end = waitForEnd(activity);
        assertEquals(1, end.getIntExtra("ID", -1));
        assertEquals(1, restart(end).getIntExtra("ID", -1));
    }

    /** Opens each workout screen of a fresh run: next is tapped as often as given. */
    private DoActivity reach(int idCate, int nexts) {
        DoActivity activity = start(idCate);
        for (int i = 0; i < nexts; i++) {
            View next = screen(activity).getView().findViewById(R.id.imgNext);
            // Some workout screens name their next button imgNext and others imageNext.
            if (next == null) {
                next = screen(activity).getView().findViewById(R.id.imageNext);
            }
            next.performClick();
            idle();
        }
        return activity;
    }

    @Test
    public void resumeRebuildsThePausedScreenAtTheSameIndex() {
        // Each row: category, taps of next, screen reached and its counter. For example two nexts
        // on yoga skip the first break and hold and land on the rest screen, which shows "2/12".
        Object[][] screens = {
                {2, 0, Frag_Break.class, "1/12"}, {2, 1, Frag_Play.class, "1/12"}, {2, 2, Frag_Restime.class, "2/12"},
                {1, 0, Frag_Break_Exercise.class, "1/12"}, {1, 1, Frag_Play_Exercise.class, "1/12"}};
        for (Object[] paused : screens) {
            DoActivity activity = reach((Integer) paused[0], (Integer) paused[1]);
            assertEquals(paused[2], screen(activity).getClass());
            // The menu button opens the pause screen and its play button leaves it.
            click(activity, R.id.imgmenus);
            assertTrue(screen(activity) instanceof Frag_Pause);
            click(activity, R.id.imgPause);
            assertEquals(paused[2], screen(activity).getClass());
            assertEquals(paused[3], text(activity, R.id.txtHozizontal));
        }
    }

    @Test
    public void countdownsWaitInTheBackgroundAndGoOnWhenResumed() {
        Object[][] screens = {
                {2, 0, Frag_Play.class}, {2, 1, Frag_Restime.class}, {2, 2, Frag_Break.class}, {1, 0, Frag_Play_Exercise.class}};
        for (Object[] at : screens) {
            DoActivity activity = reach((Integer) at[0], (Integer) at[1]);
            Class<?> before = screen(activity).getClass();
            // While stopped, 40 seconds of clock must not move the screen on.
            controller.pause().stop();
            seconds(40);
            assertEquals(before, screen(activity).getClass());
            controller.start().resume();
            // Once resumed, the countdown carries on to the given next screen.
            waitFor(activity, (Class<? extends Fragment>) at[2]);
        }
    }

    @Test
    public void quitDialogCancelKeepsTheWorkoutAndOkFinishesIt() {
        // A negative count means no next taps, then the pause screen is opened first, so quitting
        // is also checked from there.
        int[][] screens = {{2, 0}, {2, 1}, {2, 2}, {1, 0}, {1, 1}, {1, -1}};
        for (int[] at : screens) {
            DoActivity activity = reach(at[0], Math.max(at[1], 0));
            if (at[1] < 0) {
                click(activity, R.id.imgmenus);
            }
            Class<?> before = screen(activity).getClass();
            click(activity, R.id.imgclose);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Cancel closes the dialog and leaves the workout and its screen as they were.
            dialog.findViewById(R.id.textViewCancel).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
            assertEquals(before, screen(activity).getClass());
            click(activity, R.id.imgclose);
            ShadowDialog.getLatestDialog().findViewById(R.id.textViewOk).performClick();
            assertTrue(before.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void endScreenShowsCongratulationsAndOffersHomeRateShareRestart() throws InterruptedException {
        Intent intent = new Intent(app, EndActivity.class).putExtra("ID", 1);
        EndActivity activity = Robolectric.buildActivity(EndActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.imgCongratulations);
        // Glide loads the image off the main thread; this waits up to 100 × 20 ms, two seconds,
        // idling the looper for the result to be posted.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(image.getDrawable());
        VideoView clap = activity.findViewById(R.id.img_IMGGIF);
        assertEquals("android.resource://" + app.getPackageName() + "/raw/clap", shadowOf(clap).getVideoURIString());
        // With sound on by default the end screen plays only the congra clip.
        assertEquals(Arrays.asList(R.raw.congra), Media.clips());

        activity.findViewById(R.id.imgRate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.txtShare).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the message, a blank line, then the store page link.
        assertEquals(app.getString(R.string.share_mesage) + "\n\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.imgHome).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundOffPlaysNoClipOnWorkoutOrEndScreens() {
        // Sound is turned off before any screen reads the setting.
        app.getSharedPreferences(MainActivity.SHAREPRE, Context.MODE_PRIVATE).edit().putBoolean(MainActivity.ISSOUND, false).commit();
        DoActivity yoga = start(2);
        waitFor(yoga, Frag_Play.class);
        waitFor(yoga, Frag_Restime.class);
        waitFor(yoga, Frag_Break.class);
        // Category 0, warm-up, runs on the rep-counting screens.
        DoActivity exercise = start(0);
        waitFor(exercise, Frag_Play_Exercise.class);
        videoPass(exercise);
        Robolectric.buildActivity(EndActivity.class, new Intent(app, EndActivity.class)).setup();
        seconds(2);
        // No raw clip may have been played at all.
        assertEquals(new ArrayList<Integer>(), Media.clips());
    }

    @Test
    public void poseHoldCountsDownAloudAfterItsFirstTwoSeconds() {
        DoActivity activity = start(2);
        waitFor(activity, Frag_Play.class);
        int before = Media.clips().size();
        waitFor(activity, Frag_Restime.class);
        List<Integer> expected = new ArrayList<>();
        // For example a hold of 10 seconds expects s7 down to s1, then the resttime clip.
        for (int second = activity.getExercise(0).getReps() - 3; second >= 1; second--) {
            // The clip id is looked up by the raw name built from the second.
            expected.add(app.getResources().getIdentifier("s" + second, "raw", app.getPackageName()));
        }
        expected.add(R.raw.resttime);
        List<Integer> clips = Media.clips();
        assertEquals(expected, clips.subList(before, clips.size()));
    }

    @Test
    public void countdownSaysTheCategoryClipThenThreeTwoOneAndStart() {
        int[][] expected = {
                {0, R.raw.warmsound1_neckstretching}, {1, R.raw.exsound1_sidebend}, {2, R.raw.yogasound1_mouintain}};
        for (int[] category : expected) {
            // Installed again for each category so each run's clips start at index 0.
            Media.install();
            start(category[0]);
            // Eight seconds leave time for the category clip, three, two, one and the start clip.
            seconds(8);
            List<Integer> clips = Media.clips();
            assertEquals(Arrays.asList(category[1], R.raw.s3, R.raw.s2, R.raw.s1, R.raw.s_let_start), clips.subList(0, 5));
        }
    }
}
