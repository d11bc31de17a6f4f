/*
 * Binds a list of exercises to RecyclerView rows, showing each one's name and its reps in a format
 * chosen by category, and opens a preview dialog when a row is tapped. The adapter keeps the list
 * it was given and reads it on every bind and count, so changes to that list show only once the
 * RecyclerView is told of them. The preview gets the exercise's name and video path as fragment
 * arguments under the keys "name" and "path".
 */
package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Yoga;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing.Exercise;
import lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.R;

import java.util.List;

/**
 * Rows of ShowListActivity: each exercise's name and reps. Tapping a row previews the exercise in
 * ExerciseDialogFragment.
 */
public class YogaAdapter extends RecyclerView.Adapter<YogaAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and, cast to FragmentActivity, to show the preview, so it must be
     * a FragmentActivity or a tap throws ClassCastException.
     */
    private Context context;
    private List<Exercise> list;
    /**
     * Category of the list; only 2 changes how reps are shown, every other value gets the "x"
     * format.
     */
    private int idcate;

    public YogaAdapter(Context context, List<Exercise> list, int idcate) {
        this.context = context;
        this.list = list;
        this.idcate = idcate;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exercise, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Exercise exercise = list.get(position);
        holder.txtName.setText(exercise.getName());
        // Yoga poses are held for reps seconds; the other sets count reps.
        if (idcate == 2) {
            // For example reps 30 shows "30 s" when idcate is 2, and "x30" otherwise.
            holder.txtReps.setText(exercise.getReps() + " s");
        } else {
            holder.txtReps.setText("x" + exercise.getReps());
        }
        // Set again on every bind, replacing the listener of a recycled row, so the captured
        // exercise is always the one now at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExerciseDialogFragment dialog = new ExerciseDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", exercise.getName());
                bundle.putString("path", exercise.getPath());
                dialog.setArguments(bundle);
                // The "detail" tag is how the preview is found again in the fragment manager.
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "detail");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list gives no rows.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView txtReps;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtReps = itemView.findViewById(R.id.txtReps);
        }
    }
}
