package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the workout screens, which reach their hosting activity as getLifecycleActivity().
 */
public class LifecycleFragment extends Fragment {
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
