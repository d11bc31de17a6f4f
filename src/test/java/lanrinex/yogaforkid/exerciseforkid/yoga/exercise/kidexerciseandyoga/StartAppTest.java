/*
 * Resolves the launch intent the package manager builds from the manifest, starts that activity
 * through Robolectric, and checks it is MainActivity showing its intro video and every home
 * control. The resource names of the controls found shown are printed as a readable record of the
 * screen.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: the manifest's launcher activity comes up with the home
 * screen. The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void launcherStartsHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent for the activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(MainActivity.class, home.getClass());
        VideoView intro = home.findViewById(R.id.imgGif);
        assertEquals("android.resource://" + context.getPackageName() + "/raw/hello",
                shadowOf(intro).getVideoURIString());
        int[] buttons = {R.id.imgExercise, R.id.imgWarmUp, R.id.imgYoga, R.id.menu, R.id.setting,
                R.id.imgRate, R.id.imgHome, R.id.adView};
        StringBuilder screen = new StringBuilder(home.getClass().getSimpleName() + " shows:");
        for (int id : buttons) {
            View view = home.findViewById(id);
            // isShown is true only when the view and all its ancestors are visible and attached.
            assertTrue(view.isShown());
            screen.append(' ').append(home.getResources().getResourceEntryName(id));
        }
        // Prints, for example, "MainActivity shows: imgExercise imgWarmUp ..." using each id's
        // entry name.
        System.out.println(screen);
    }
}
