/*
 * Follows one video through the track menu: favouriting it, adding it to a playlist made on the
 * spot, then removing it, checking after each step what the favourites screen shows. The menu
 * helper opens the track menu from the same intent each time and asserts the favourite button's
 * label, which flips with the stored state. One MainFavorite screen stays open across the steps,
 * so the later checks also show that it reloads after changes made from the menu.
 */
package festival.mst.allfrmtvdoplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import festival.mst.allfrmtvdoplyer.fragment.MainFavorite;
import festival.mst.allfrmtvdoplyer.fragment.MainVideos;

import java.time.Duration;
import java.util.Arrays;

public class MenuTest extends AppTest {

    /**
     * Builds a fresh menu activity from the intent the video list started, checking the label
     * first so each step starts from the expected favourite state.
     */
    private static MenuActivitymain menu(Intent intent, String expectedFavoriteLabel) {
        MenuActivitymain menu = Robolectric.buildActivity(MenuActivitymain.class, intent).setup().get();
        assertEquals(expectedFavoriteLabel, ((Button) menu.findViewById(R.id.favorite)).getText().toString());
        return menu;
    }

    /**
     * Selects a spinner entry, drains the main looper so the grid reloads, and compares its
     * track_name column in order; passing no titles asserts an empty grid.
     */
    private static void assertShownFavourites(MainFavorite favorites, int playlist, String... titles) {
        ((Spinner) favorites.findViewById(R.id.spinnerPlaylist)).setSelection(playlist);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(titles), column((AbsListView) favorites.findViewById(R.id.grid), "track_name"));
    }

    @Test
    public void trackIsFavouritedAddedToANewPlaylistAndRemoved() {
        addVideo("sea", "Camera", 125000, 1, 1);
        MainVideos videos = Robolectric.buildActivity(MainVideos.class).setup().get();
        AbsListView list = shownList(videos, 0);
        // The row's menu button, not a row click, starts the track menu; its intent is reused for
        // every later menu.
        list.getAdapter().getView(0, null, list).findViewById(R.id.menuButton).performClick();
        Intent trackMenu = shadowOf(videos).getNextStartedActivity();

        MenuActivitymain menu = menu(trackMenu, "Add to favourites");
        menu.findViewById(R.id.favorite).performClick();
        assertTrue(menu.isFinishing());
        MainFavorite favorites = Robolectric.buildActivity(MainFavorite.class).setup().get();
        assertShownFavourites(favorites, 0, "sea");

        menu = menu(trackMenu, "Remove from favourites");
        menu.findViewById(R.id.addToPlaylist).performClick();
        AlertDialog playlists = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Before any playlist exists the chooser holds a single entry, and clicking it starts the
        // request that the name screen answers.
        assertEquals(1, playlists.getListView().getCount());
        playlists.getListView().performItemClick(null, 0, 0);
        Intent request = shadowOf(menu).getNextStartedActivity();
        MakePlaylistActivity dialog = Robolectric.buildActivity(MakePlaylistActivity.class, request).setup().get();
        ((EditText) dialog.findViewById(R.id.playlist)).setText("Trip");
        dialog.findViewById(R.id.create).performClick();
        // The dialog is built on its own, so its result is handed back to the menu by hand using
        // the dialog's own result intent.
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertTrue(menu.isFinishing());

        // The favourites screen picks up the change only after a delayed reload, so a full second
        // of main-looper time is run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Trip", ((Spinner) favorites.findViewById(R.id.spinnerPlaylist)).getItemAtPosition(1));
        assertShownFavourites(favorites, 1, "sea");
        // Position 0 lists both stored rows for this one video, the plain favourite and the one
        // filed under Trip, so the same title shows twice.
        assertShownFavourites(favorites, 0, "sea", "sea");

        // Removing from favourites takes out both rows of the track, leaving All videos empty and
        // turning the label back to adding.
        menu(trackMenu, "Remove from favourites").findViewById(R.id.favorite).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertShownFavourites(favorites, 0);
        menu(trackMenu, "Add to favourites");
    }
}
