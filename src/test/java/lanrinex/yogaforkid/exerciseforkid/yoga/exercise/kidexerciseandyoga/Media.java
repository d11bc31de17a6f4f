package lanrinex.yogaforkid.exerciseforkid.yoga.exercise.kidexerciseandyoga;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media for Robolectric: every clip is known and lasts a second, and each raw clip a
 * player is made for is recorded in order.
 */
final class Media {
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    static void install() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // The tests' own players, made with new MediaPlayer(), have no source.
            shadow.doSetDataSource(DataSource.toDataSource(""));
            players.add(shadow);
        });
    }

    /** How many of the players made so far are not released. */
    static int unreleased() {
        int count = 0;
        for (ShadowMediaPlayer player : players) {
            if (player.getState() != ShadowMediaPlayer.State.END) {
                count++;
            }
        }
        return count;
    }

    /** The raw clips played so far, in order. */
    static List<Integer> clips() {
        List<Integer> clips = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            if (player.getSourceResId() != 0) {
                clips.add(player.getSourceResId());
            }
        }
        return clips;
    }
}
