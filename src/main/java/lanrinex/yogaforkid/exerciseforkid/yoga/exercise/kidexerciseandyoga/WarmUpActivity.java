package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga;

/**
 * Warm-up entry screen: the exercise entry screen for category 0, the warm-up set.
 */
public class WarmUpActivity extends ExerciseActivity {
    @Override
    protected int getIdCate() {
        return 0;
    }
}
