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
            // A player made with new MediaPlayer() has no source; a device just reports an error.
            shadow.doSetDataSource(DataSource.toDataSource(""));
            players.add(shadow);
        });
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
