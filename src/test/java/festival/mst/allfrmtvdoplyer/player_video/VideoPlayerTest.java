/*
 * Checks that tapping the second of three videos in the main list opens the built-in player on
 * that video, and that the player follows the static settings on BaseActivity. The settings are
 * whether to advance to the next video when one ends, the landscape lock and keeping the screen
 * on. playSecondOfThree writes those settings, builds the list screen and taps row 1. It then
 * builds the player from the intent the list launched. assertPlaying compares the player's video
 * path and title.
 */
package festival.mst.allfrmtvdoplyer.player_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import festival.mst.allfrmtvdoplyer.AppTest;
import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.fragment.MainVideos;

public class VideoPlayerTest extends AppTest {

    /**
     * The flags are static, so they are written before either activity is built and stay set until
     * the next call overwrites them. settingsOn drives both the orientation flag and the screen-on
     * flag.
     */
    private static VideoPlayerActivity playSecondOfThree(boolean switchToNext, boolean settingsOn) {
        BaseActivity.useBuiltInPlayer = true;
        BaseActivity.switchToNextVideo = switchToNext;
        BaseActivity.portraitModeOff = settingsOn;
        BaseActivity.sleepModeOff = settingsOn;
        MainVideos videos = Robolectric.buildActivity(MainVideos.class).setup().get();
        AbsListView list = shownList(videos, 0);
        // Position 1 is the second row; the test expects it to be "b".
        list.performItemClick(null, 1, 0);
        // The player is built from the exact intent MainVideos started, so it receives the same
        // extras a real launch would.
        Intent player = shadowOf(videos).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
    }

    private static void assertPlaying(VideoPlayerActivity player, String title) {
        assertEquals("/sdcard/Camera/" + title + ".mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        assertEquals(title, ((TextView) player.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void playsTheTappedVideoThenTheNextOneAsTheSettingsSay() {
        addVideo("a", "Camera", 1000, 1, 1);
        addVideo("b", "Camera", 1000, 2, 1);
        addVideo("c", "Camera", 1000, 3, 1);

        VideoPlayerActivity player = playSecondOfThree(true, true);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertPlaying(player, "b");
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        // A non-zero result of the mask means FLAG_KEEP_SCREEN_ON is set on the window.
        assertNotEquals(0, player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Calling the completion listener by hand stands in for playback ending, since the
        // shadowed VideoView never plays.
        video.getOnCompletionListener().onCompletion(null);
        assertPlaying(player, "c");
        video.getOnCompletionListener().onCompletion(null);
        // "c" is the last of the three, so a further completion leaves it playing rather than
        // wrapping to "a".
        assertPlaying(player, "c");

        player = playSecondOfThree(false, false);
        // With switchToNext false, the same completion must leave "b" in place.
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertPlaying(player, "b");
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(0, player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
