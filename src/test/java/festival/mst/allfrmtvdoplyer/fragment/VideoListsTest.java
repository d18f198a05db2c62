/*
 * Tests the video browsing screens on three seeded videos, two in Camera and one in Movies, with
 * distinct titles, durations and further numbers. It covers the eight sort orders of MainVideos
 * and the keeping of the last one chosen, the bar buttons, folder filtering in MainCategories,
 * playback with and without the built-in player along with the history it records, and a row's
 * duration text and track menu. BaseActivity.useBuiltInPlayer is a static flag, set by each test
 * that checks playback.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import festival.mst.allfrmtvdoplyer.AppTest;
import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.MainActivitymain;
import festival.mst.allfrmtvdoplyer.MenuActivitymain;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.app.SettingsActivity;
import festival.mst.allfrmtvdoplyer.player_video.VideoPlayerActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import unnamed.MediaItem;

public class VideoListsTest extends AppTest {

    @Before
    public void addVideos() {
        // Durations are in milliseconds: 125000 is 2:05 and 3725000 is 1:02:05, as the row test
        // checks.
        addVideo("b", "Camera", 125000, 300, 10);
        addVideo("a", "Movies", 3725000, 100, 30);
        addVideo("c", "Camera", 60000, 200, 20);
    }

    @Test
    public void videosFollowEachSortOrderAndTheOrderIsKept() {
        // Expected title order for each spinner position; positions 0 and 1 fit title order, and 4
        // and 5 fit duration, c at 60000, b at 125000 and a at 3725000, rising then falling.
        String[] orders = {"abc", "cba", "bca", "acb", "cba", "abc", "bca", "acb"};
        MainVideos videos = Robolectric.buildActivity(MainVideos.class).setup().get();
        for (int sort = 0; sort < orders.length; sort++) {
            // split("") breaks each string into single-letter titles.
            assertEquals("order " + sort, Arrays.asList(orders[sort].split("")), column(shownList(videos, sort), "title"));
        }
        // Eight sort changes still leave one loader, so a new sort reuses the existing loader.
        assertEquals(1, loaders(videos));
        MainVideos again = Robolectric.buildActivity(MainVideos.class).setup().get();
        // A new screen opens on position 7, the last sort chosen, so the choice outlives the old
        // activity.
        assertEquals(7, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void barButtonsOpenHomeSearchAndSettings() {
        MainVideos videos = Robolectric.buildActivity(MainVideos.class).setup().get();
        videos.findViewById(R.id.frame_search).performClick();
        assertEquals(MainSearch.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());

        videos.findViewById(R.id.frame_more).performClick();
        // The more button opens a popup whose content is a list, and its first item leads to
        // settings.
        android.view.View menu = shadowOf(videos.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) menu).performItemClick(null, 0, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());

        // Back from the video list starts home and finishes the list.
        videos.onBackPressed();
        assertEquals(MainActivitymain.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
        assertTrue(videos.isFinishing());
    }

    @Test
    public void foldersListAllAndEachFolderShowsOnlyItsVideos() {
        MainCategories categories = Robolectric.buildActivity(MainCategories.class).setup().get();
        Spinner spinner = categories.findViewById(R.id.spinner);
        // The spinner holds All plus the two folders, whose order is not fixed, so the Movies
        // position is looked up.
        waitUntil(() -> spinner.getCount() == 3);
        assertEquals("All", spinner.getItemAtPosition(0));
        AbsListView[] list = new AbsListView[1];
        // All shows every video before a folder is picked.
        waitUntil(() -> (list[0] = categories.findViewById(R.id.grid)) != null && list[0].getCount() == 3);

        int movies = spinner.getItemAtPosition(1).equals("Movies") ? 1 : 2;
        spinner.setSelection(movies);
        waitUntil(() -> (list[0] = categories.findViewById(R.id.grid)) != null && list[0].getCount() == 1);
        assertEquals(Arrays.asList("a"), column(list[0], "title"));
    }

    @Test
    public void tappedVideoPlaysInTheBuiltInPlayerAndShowsInHistory() {
        BaseActivity.useBuiltInPlayer = true;
        MainVideos videos = Robolectric.buildActivity(MainVideos.class).setup().get();
        AbsListView list = shownList(videos, 0);
        // Position 1 in title order is b.
        list.performItemClick(null, 1, 0);

        Intent player = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        List<MediaItem> played = player.getParcelableArrayListExtra("EXTRA_VIDEOS");
        // The whole shown list goes to the player together with the tapped position.
        assertEquals(3, played.size());
        assertEquals(1, player.getIntExtra("EXTRA_POSITION", -1));
        assertEquals("/sdcard/Camera/b.mp4", played.get(1).getStream());

        // The history screen is recreated once to check it keeps one loader, then shows only the
        // video just played.
        ActivityController<MainLastView> history = Robolectric.buildActivity(MainLastView.class).setup().recreate();
        assertEquals(1, loaders(history.get()));
        AbsListView shown = history.get().findViewById(R.id.grid);
        waitUntil(() -> shown.getCount() == 1);
        assertEquals(Arrays.asList("b"), column(shown, "title"));
        // The back frame finishes the history screen.
        history.get().findViewById(R.id.frame_Back).performClick();
        assertTrue(history.get().isFinishing());
    }

    @Test
    public void tappedVideoGoesToTheDevicePlayerWhenTheBuiltInOneIsOff() {
        BaseActivity.useBuiltInPlayer = false;
        MainVideos videos = Robolectric.buildActivity(MainVideos.class).setup().get();
        // Position 2 in title order is c.
        shownList(videos, 0).performItemClick(null, 2, 0);

        Intent view = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The device player gets a file URI for the stream path and a generic video type.
        assertEquals(Uri.fromFile(new File("/sdcard/Camera/c.mp4")), view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void rowShowsDurationAndItsMenuButtonOpensTheTrackMenu() {
        MainVideos videos = Robolectric.buildActivity(MainVideos.class).setup().get();
        AbsListView list = shownList(videos, 0);
        android.view.View row = list.getAdapter().getView(1, null, list);
        // Row 1 is b at 125000 ms, 2 min 5 s, shown as 2:05; row 0 is a at 3725000 ms, 1 h 2 min 5
        // s, which gains an hour field as 1:02:05.
        assertEquals("Duratation: 2:05", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("Duratation: 1:02:05",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.time)).getText().toString());

        // The menu button starts the track menu, carrying this row's item under EXTRA_TRACK.
        row.findViewById(R.id.menuButton).performClick();
        Intent menu = shadowOf(videos).getNextStartedActivity();
        assertEquals(MenuActivitymain.class.getName(), menu.getComponent().getClassName());
        MediaItem track = menu.getParcelableExtra("EXTRA_TRACK");
        assertEquals("b", track.getTitle());
    }
}
