/*
 * Lists the exercises of one category chosen by the int extra "ID", with a header and a banner ad.
 * onCreate stores the extra in idcate before init and setTextwithID, since both depend on it. init
 * builds the list with getList and passes it, with idcate, to a YogaAdapter on a vertical
 * RecyclerView. Categories 0, 1 and 2 each have their own set and header; any other value gets all
 * three sets joined together and a header with only a title.
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Yoga;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Ads.AdsManager;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.Exercise;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

import java.util.ArrayList;
import java.util.List;

public class ShowListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * The list handed to the adapter, kept in a field after init builds it.
     */
    private List<Exercise> list;
    private YogaAdapter adapter;
    /**
     * Category chosen by the caller: 0, 1 or 2 select a single set, and any other number selects
     * the combined list.
     */
    private int idcate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise the window rejects
        // the request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_list);
        Intent intent= getIntent();
        // Without the extra the default is 0, so the warm-up set and its header are shown.
        idcate = intent.getIntExtra("ID", 0);
        // init must run after idcate is set, because getList and the adapter both read it.
        init();
        setTextwithID(idcate);
        AdView adView = findViewById(R.id.adView);
        AdsManager manager = new AdsManager();
        manager.loadAdsBanner(this, adView);
    }

    /**
     * Fills the header from string resources: categories 0, 1 and 2 set time, count and title, and
     * categories 1 and 2 use the same time and count strings with different titles.
     */
    private void setTextwithID(int idcate) {
        TextView txtTime = findViewById(R.id.txtTime);
        TextView txtTitle = findViewById(R.id.txtTitile);
        TextView txtNumberEx = findViewById(R.id.txtNumberEx);
        if (idcate ==0){
            txtTime.setText(getString(R.string._6_min));
            txtNumberEx.setText(getString(R.string._10_exercise));
            txtTitle.setText(getString(R.string.warmup));
        } else if (idcate == 1) {
            txtTime.setText(getString(R.string._9_min));
            txtNumberEx.setText(getString(R.string._12_exercises));
            txtTitle.setText(getString(R.string.exercise_workout));
        }else if (idcate == 2){
            txtTime.setText(getString(R.string._9_min));
            txtNumberEx.setText(getString(R.string._12_exercises));
            txtTitle.setText(getString(R.string. yoga));
        } else {
            // For any other category, for example 3 or -1, only the title is set and the row
            // holding the time and count is hidden.
            txtTitle.setText(getString(R.string.exercises));
            LinearLayout linerDes = findViewById(R.id.linerDes);
            linerDes.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a fresh list on every call; each entry gets a position number, a display name, a
     * video URI and a number. The sizes are 12 for category 1, 12 for 2, 10 for 0 and 34 for any
     * other value.
     */
    private List<Exercise> getList(int idcate){
        String abc = "android.resource://" + getPackageName() + "/raw/";
        List<Exercise> list = new ArrayList<>();
        // Branches are checked in the order 1, 2, 0, so 0 and the other values fall to the last
        // two branches.
        if (idcate== 1) {
            list.add(new Exercise(1,"Side Bend", abc+"ex1",8));
            list.add(new Exercise(2,"Hand Raise", abc+"ex2",16));
            list.add(new Exercise(3,"Leg Raise", abc+"ex3",8));
            list.add(new Exercise(4,"Jumping Jacks", abc+"ex4",16));
            list.add(new Exercise(5,"Jumper", abc+"ex5",8));
            list.add(new Exercise(6,"Front Raise", abc+"ex6",8));
            list.add(new Exercise(7,"Squat", abc+"ex7",8));
            list.add(new Exercise(8,"Air Squat", abc+"ex8",8));
            list.add(new Exercise(9,"Lunge", abc+"ex9",8));
            list.add(new Exercise(10,"Side Lunge", abc+"ex10",8));
            list.add(new Exercise(11,"Windmill Twists", abc+"ex11",8));
            list.add(new Exercise(12,"Standing Bar Twists", abc+"ex12",8));
        }else if (idcate==2){
            list.add(new Exercise(1,"Moutain Pose", abc+"yoga1",30));
            list.add(new Exercise(2,"Hafl Fold ", abc+"yoga2",20));
            list.add(new Exercise(3,"Forward Bend", abc+"yoga3",20));
            list.add(new Exercise(4,"High Lunge", abc+"yoga4",20));
            list.add(new Exercise(5,"Triangle Pose", abc+"yoga5",20));
            list.add(new Exercise(6,"Cobra Pose", abc+"yoga6",20));
            list.add(new Exercise(7,"Tree Pose", abc+"yoga7",30));
            list.add(new Exercise(8,"Chair Pose", abc+"yoga8",20));
            list.add(new Exercise(9,"Warrior 1 Pose", abc+"yoga9",20));
            list.add(new Exercise(10,"Warrior 2 Pose", abc+"yoga10",20));
            list.add(new Exercise(11,"Warrior 3 Pose", abc+"yoga11",20));
            list.add(new Exercise(12,"Downward-Facing Dog", abc+"yoga12",20));
        }else if (idcate==0) {
            list.add(new Exercise(1,"Neck Stretching", abc+"wu1",8));
            list.add(new Exercise(2,"Looking Around", abc+"wu2",4));
            list.add(new Exercise(3,"Shoulder Strech", abc+"wu3",4));
            list.add(new Exercise(4,"Side Strech", abc+"wu4",8));
            list.add(new Exercise(5,"Arm Raise", abc+"wu5",4));
            list.add(new Exercise(6,"Body Twist ", abc+"wu6",8));
            list.add(new Exercise(7,"Toe Touch", abc+"wu7",6));
            list.add(new Exercise(8,"Arm Scissors", abc+"wu8",8));
            list.add(new Exercise(9,"Leg Stretch", abc+"wu9",4));
            list.add(new Exercise(10,"Jod in Place", abc+"wu10",8));
        }else {
            // The combined list is the warm-up, workout and yoga sets in that order; position
            // numbers start again at 1 in each block, so they repeat within this list.
            list.add(new Exercise(1,"Neck Stretching", abc+"wu1",8));
            list.add(new Exercise(2,"Looking Around", abc+"wu2",4));
            list.add(new Exercise(3,"Shoulder Strech", abc+"wu3",4));
            list.add(new Exercise(4,"Side Strech", abc+"wu4",8));
            list.add(new Exercise(5,"Arm Raise", abc+"wu5",4));
            list.add(new Exercise(6,"Body Twist ", abc+"wu6",8));
            list.add(new Exercise(7,"Toe Touch", abc+"wu7",6));
            list.add(new Exercise(8,"Arm Scissors", abc+"wu8",8));
            list.add(new Exercise(9,"Leg Stretch", abc+"wu9",4));
            list.add(new Exercise(10,"Jod in Place", abc+"wu10",8));
            list.add(new Exercise(1,"Side Bend", abc+"ex1",8));
            list.add(new Exercise(2,"Hand Raise", abc+"ex2",16));
            list.add(new Exercise(3,"Leg Raise", abc+"ex3",8));
            list.add(new Exercise(4,"Jumping Jacks", abc+"ex4",16));
            list.add(new Exercise(5,"Jumper", abc+"ex5",8));
            list.add(new Exercise(6,"Front Raise", abc+"ex6",8));
            list.add(new Exercise(7,"Squat", abc+"ex7",8));
            list.add(new Exercise(8,"Air Squat", abc+"ex8",8));
            list.add(new Exercise(9,"Lunge", abc+"ex9",8));
            list.add(new Exercise(10,"Side Lunge", abc+"ex10",8));
            list.add(new Exercise(11,"Windmill Twists", abc+"ex11",8));
            list.add(new Exercise(12,"Standing Bar Twists", abc+"ex12",8));
            list.add(new Exercise(1,"Moutain Pose", abc+"yoga1",30));
            list.add(new Exercise(2,"Hafl Fold ", abc+"yoga2",20));
            list.add(new Exercise(3,"Forward Bend", abc+"yoga3",20));
            list.add(new Exercise(4,"High Lunge", abc+"yoga4",20));
            list.add(new Exercise(5,"Triangle Pose", abc+"yoga5",20));
            list.add(new Exercise(6,"Cobra Pose", abc+"yoga6",20));
            list.add(new Exercise(7,"Tree Pose", abc+"yoga7",30));
            list.add(new Exercise(8,"Chair Pose", abc+"yoga8",20));
            list.add(new Exercise(9,"Warrior 1 Pose", abc+"yoga9",20));
            list.add(new Exercise(10,"Warrior 2 Pose", abc+"yoga10",20));
            list.add(new Exercise(11,"Warrior 3 Pose", abc+"yoga11",20));
            list.add(new Exercise(12,"Downward-Facing Dog", abc+"yoga12",20));
        }
        return list;
    }
    /**
     * Connects the list to the screen; the adapter also receives idcate, so it sees the same
     * category as the list.
     */
    private void init(){
        recyclerView = findViewById(R.id.recyclerview);
        list = getList(idcate);
        adapter= new YogaAdapter(this,list,idcate);
        // Vertical and not reversed, so the first entry of getList appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
