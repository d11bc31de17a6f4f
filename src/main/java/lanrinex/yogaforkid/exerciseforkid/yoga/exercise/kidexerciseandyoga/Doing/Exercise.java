package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga.Doing;

/**
 * One exercise of a workout: its number in its set, name, video path and reps. For yoga poses the
 * reps are the seconds the pose is held.
 */
public class Exercise {
    private int id;
    private String name;
    private String path;
    private int reps;

    public Exercise(int id, String name, String path, int reps) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.reps = reps;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getReps() {
        return reps;
    }
}
