/*
 * Sets up the workout screen for one category: the "ID" extra from the launching intent picks
 * which list of exercises to build, and the first fragment shown at position 0 also depends on it.
 * Frag_Break (category 2) or Frag_Break_Exercise (every other value) is placed in
 * main_activity_do. Those fragments then call back into this activity through getExercise,
 * gettoTalEx and checkisLast to read the list by position. A banner ad is loaded at the bottom
 * once the fragment is committed.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.AdsManager;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.MainActivity;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

import java.util.ArrayList;
import java.util.List;

public class DoActivity extends AppCompatActivity {
    /**
     * Category chosen by the caller; 0 when the intent has no "ID" extra, which getList treats as
     * the warm-up set.
     */
    private int idCate;
    /**
     * Built once in onCreate and only read afterwards by the position-based getters.
     */
    private List<Exercise> exercisesList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the title and
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_do);
        idCate = getIntent().getIntExtra("ID",0);
        // Filled before the fragment transaction, because the first fragment reads the exercise at
        // position 0 from this list.
        exercisesList = getList(idCate);
        // Category 2 uses the yoga break screen; every other value, including the default 0, uses
        // Frag_Break_Exercise.
        if (idCate == 2) {
            Frag_Break fragment = new Frag_Break();
            Bundle bundle = new Bundle();
            bundle.putInt(MainActivity.NUMBER_ORDER, 0);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_do, fragment).commit();

        } else  {
            Frag_Break_Exercise fragment = new Frag_Break_Exercise();
            Bundle bundle = new Bundle();
            bundle.putInt(MainActivity.NUMBER_ORDER, 0);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_do, fragment).commit();

        }
        // The banner view comes from activity_do, so this must run after setContentView.
        AdView mAdView = findViewById(R.id.adView);
        AdsManager admod= new AdsManager();
        admod.loadAdsBanner(this,mAdView);
    }

    public int getIdCate() {
        return idCate;
    }

    /**
     * Returns a fresh list for the category: 1 gives twelve exercises, 2 gives twelve yoga poses,
     * and any other value gives ten warm-up moves.
     */
    private List<Exercise> getList(int id) {
        String strPathFolder = "android.resource://"+ this.getPackageName() + "/raw/";
        List<Exercise> exerciseList =new ArrayList<>();
        if(id == 1) {
            exerciseList.add(new Exercise(1, "Side Bend", strPathFolder + "ex1", 8));
            exerciseList.add(new Exercise(2, "Hand Raise", strPathFolder + "ex2", 16));
            exerciseList.add(new Exercise(3, "Leg Raise", strPathFolder + "ex3", 8));
            exerciseList.add(new Exercise(4, "Jumping Jacks", strPathFolder + "ex4", 16));
            exerciseList.add(new Exercise(5, "Jumper",  strPathFolder + "ex5", 8));
            exerciseList.add(new Exercise(6, "Front Raise", strPathFolder + "ex6", 8));
            exerciseList.add(new Exercise(7, "Squat", strPathFolder + "ex7", 8));
            exerciseList.add(new Exercise(8, "Air Squat",  strPathFolder + "ex8", 8));
            exerciseList.add(new Exercise(9, "Lunge",  strPathFolder + "ex9", 8));
            exerciseList.add(new Exercise(10, "Side Lunge", strPathFolder + "ex10", 8));
            exerciseList.add(new Exercise(11, "Windmill Twists", strPathFolder + "ex11", 8));
            exerciseList.add(new Exercise(12, "Standing Bar Twists",strPathFolder + "ex12", 8));
        }

        else if (id == 2)
        {

            exerciseList.add(new Exercise(1, "Moutain Pose", strPathFolder + "yoga1", 30));


            exerciseList.add(new Exercise(2, "Hafl Fold ", strPathFolder + "yoga2", 20));
            exerciseList.add(new Exercise(3, "Forward Bend", strPathFolder + "yoga3", 20));
            exerciseList.add(new Exercise(4, "High Lunge",strPathFolder + "yoga4", 20));
            exerciseList.add(new Exercise(5, "Triangle Pose", strPathFolder + "yoga5", 20));
            exerciseList.add(new Exercise(6, "Cobra Pose", strPathFolder + "yoga6", 20));
            exerciseList.add(new Exercise(7, "Tree Pose", strPathFolder + "yoga7", 30));
            exerciseList.add(new Exercise(8, "Chair Pose", strPathFolder + "yoga8", 20));
            exerciseList.add(new Exercise(9, "Warrior 1 Pose", strPathFolder + "yoga9",20));
            exerciseList.add(new Exercise(10, "Warrior 2 Pose", strPathFolder + "yoga10",20));
            exerciseList.add(new Exercise(11, "Warrior 3 Pose", strPathFolder + "yoga11", 20));
            exerciseList.add(new Exercise(12, "Downward-Facing Dog", strPathFolder + "yoga12", 20));
        } else {

            // Fallback branch for any id other than 1 or 2, so an unknown category still gets a
            // non-empty list.
            exerciseList.add(new Exercise(1, "Neck Stretching", strPathFolder + "wu1", 8));
            exerciseList.add(new Exercise(2, "Looking Around",strPathFolder + "wu2", 4));
            exerciseList.add(new Exercise(3, "Shoulder Strech",strPathFolder + "wu3", 4));
            exerciseList.add(new Exercise(4, "Side Strech", strPathFolder + "wu4", 8));
            exerciseList.add(new Exercise(5, "Arm Raise",strPathFolder + "wu5", 4 ));
            exerciseList.add(new Exercise(6, "Body Twist ",strPathFolder + "wu6", 8));
            exerciseList.add(new Exercise(7, "Toe Touch",strPathFolder + "wu7", 6));
            exerciseList.add(new Exercise(8, "Arm Scissors", strPathFolder + "wu8", 8));
            exerciseList.add(new Exercise(9, "Leg Stretch",strPathFolder + "wu9", 4));
            exerciseList.add(new Exercise(10, "Jod in Place", strPathFolder + "wu10", 8));
        }
        return  exerciseList;
    }
    /**
     * Number of entries in the current list, e.g. 12 for categories 1 and 2 and 10 otherwise; used
     * as the "n/total" denominator.
     */
    public int gettoTalEx() {
        return exercisesList.size();
    }
    /**
     * Positions are zero-based; an index outside 0..size-1 makes List.get throw
     * IndexOutOfBoundsException.
     */
    public Exercise getExercise(int stt) {
        return exercisesList.get(stt);
    }
    /**
     * True only for the final position, e.g. stt 11 in a 12-entry list or stt 9 in the warm-up
     * list.
     */
    public boolean checkisLast(int stt) {
        if (stt==exercisesList.size()-1)
            return true;
        return false;
    }
}
