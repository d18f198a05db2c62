/*
 * Checks that the settings screen offers exactly five preferences, stores a toggled switch in the
 * default shared preferences, and applies each layout value to the video and favourites grids.
 * Each layout pass calls MyApp.onCreate and then rebuilds both screens, which is what makes the
 * stored value take effect.
 */
package festival.mst.allfrmtvdoplyer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.AbsListView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import festival.mst.allfrmtvdoplyer.AppTest;
import festival.mst.allfrmtvdoplyer.MainActivitymain;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.fragment.MainFavorite;
import festival.mst.allfrmtvdoplyer.fragment.MainVideos;

public class SettingsTest extends AppTest {

    @Test
    public void changedSettingsAreStoredAndTakeEffectAtTheNextStart() {
        addVideo("a", "Camera", 1000, 1, 1);
        MainActivitymain main = Robolectric.buildActivity(MainActivitymain.class).setup().get();
        main.findViewById(R.id.img_setting).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String[] keys = {"main_video_viewer", "switch_to_next_video", "portrait_mode_off", "sleep_mode_off", "layout"};
        // Comparing the count with the key list fails on an added preference even when every
        // listed key is still found.
        assertEquals(keys.length, settings.getPreferenceScreen().getPreferenceCount());
        for (String key : keys) {
            assertNotNull(key, settings.findPreference(key));
        }

        // Clicking the first row flips main_video_viewer; reading it with a default of true shows
        // the stored value is now false.
        settings.getListView().performItemClick(null, 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("main_video_viewer", true));
        for (int layout = 1; layout <= 3; layout++) {
            ((ListPreference) settings.findPreference("layout")).setValue(String.valueOf(layout));
            ((MyApp) settings.getApplication()).onCreate();

            MainVideos videos = Robolectric.buildActivity(MainVideos.class).setup().get();
            AbsListView list = shownList(videos, 0);
            // A layout value n gives n + 1 columns, so values 1, 2 and 3 give 2, 3 and 4 columns
            // on both screens.
            assertEquals(layout + 1, ((GridView) list).getNumColumns());
            // Rows in these layouts carry no titlePublishedAt view.
            assertNull(list.getAdapter().getView(0, null, list).findViewById(R.id.titlePublishedAt));
            MainFavorite favorites = Robolectric.buildActivity(MainFavorite.class).setup().get();
            assertEquals(layout + 1, ((GridView) favorites.findViewById(R.id.grid)).getNumColumns());

            list.performItemClick(null, 0, 0);
            // With main_video_viewer switched off above, a tapped video leaves as an ACTION_VIEW
            // intent in every layout.
            assertEquals(Intent.ACTION_VIEW, shadowOf(videos).getNextStartedActivity().getAction());
        }
    }
}
