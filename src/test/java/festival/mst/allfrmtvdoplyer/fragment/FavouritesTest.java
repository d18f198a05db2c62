/*
 * Tests the favourites screens against a provider seeded before each test with two playlists, Trip
 * and Music, and four favourites, one of them in no playlist. The first test takes MainFavorite
 * through filtering by playlist and through the rename and delete dialogs, including their
 * refusals. The second stores a dragged order for all videos and for one playlist, and the third
 * opens the single-playlist screen and checks which items can play. Dialog changes reach the
 * spinner only after a delayed reload, which the reload helper waits out by stepping the main
 * looper a second at a time.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import festival.mst.allfrmtvdoplyer.AppTest;
import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.db.MyProvider;
import festival.mst.allfrmtvdoplyer.dragsortlist.DragSortListView;
import festival.mst.allfrmtvdoplyer.player_video.VideoPlayerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseCursorAdapter;
import unnamed.MediaItem;

public class FavouritesTest extends AppTest {
    /**
     * Set in addFavourites before each test, so every helper and test can use it.
     */
    private ContentResolver resolver;

    /**
     * Stores one favourite row with the title's hash as track_id and a stream path under /sdcard
     * built from the title; a null playlist keeps it out of every playlist but still under All
     * videos.
     */
    private void favourite(String title, String playlist) {
        ContentValues values = new ContentValues();
        values.put("track_id", title.hashCode());
        values.put("track_name", title);
        values.put("stream", "/sdcard/" + title + ".mp4");
        values.put("type", "media");
        values.put("playlist_name", playlist);
        resolver.insert(MyProvider.FAVORITE_URI, values);
    }

    @Before
    public void addFavourites() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Playlists are inserted in this order, which is the order the spinner lists them after
        // All videos.
        for (String playlist : new String[]{"Trip", "Music"}) {
            ContentValues values = new ContentValues();
            values.put("playlist_name", playlist);
            resolver.insert(MyProvider.PLAYLIST_URI, values);
        }
        favourite("sea", "Trip");
        favourite("hill", "Trip");
        favourite("song", "Music");
        // cat belongs to no playlist, so it shows only under All videos and survives every
        // playlist deletion.
        favourite("cat", null);
    }

    /**
     * Reads every spinner entry, including the leading All videos one.
     */
    private static List<String> playlists(Spinner spinner) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add((String) spinner.getItemAtPosition(i));
        }
        return names;
    }

    /**
     * Reads one column in _id order, which is insertion order here, from the playlist table or,
     * for any other name, the favourite table, so results compare with the seed order whatever the
     * screen shows.
     */
    private List<String> stored(String column, String table) {
        List<String> values = new ArrayList<String>();
        Cursor cursor = resolver.query(table.equals("playlist") ? MyProvider.PLAYLIST_URI : MyProvider.FAVORITE_URI,
                new String[]{column}, null, null, "_id");
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        return values;
    }

    /**
     * Each click opens a new AlertDialog, and the latest one is the one just opened.
     */
    private static AlertDialog clickForDialog(MainFavorite favorites, int button) {
        favorites.findViewById(button).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the worker thread's change and the reload that its broadcast asks for a second later. */
    private static void reload(MainFavorite favorites, List<String> expected) {
        Spinner spinner = favorites.findViewById(R.id.spinnerPlaylist);
        // The looper is stepped a second at a time until the spinner lists the expected names, so
        // the check does not depend on how many delayed rounds the change and its reload take.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return playlists(spinner).equals(expected);
        });
    }

    @Test
    public void favouritesShowPerPlaylistAndPlaylistsAreRenamedAndDeleted() {
        // layoutType 2 must give three grid columns, the same n + 1 rule the settings test checks.
        BaseActivity.layoutType = 2;
        MainFavorite favorites = Robolectric.buildActivity(MainFavorite.class).setup().get();
        assertEquals(3, ((GridView) favorites.findViewById(R.id.grid)).getNumColumns());
        Spinner spinner = favorites.findViewById(R.id.spinnerPlaylist);
        assertEquals(Arrays.asList("All videos", "Trip", "Music"), playlists(spinner));
        AbsListView list = favorites.findViewById(R.id.grid);
        // All videos lists every favourite in seed order, including cat with no playlist.
        assertEquals(Arrays.asList("sea", "hill", "song", "cat"), column(list, "track_name"));

        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        list = favorites.findViewById(R.id.grid);
        // Position 1 is Trip, so only its two favourites remain.
        assertEquals(Arrays.asList("sea", "hill"), column(list, "track_name"));

        AlertDialog rename = clickForDialog(favorites, R.id.favoriteRename);
        ((EditText) rename.findViewById(R.id.titleEdit)).setText(" Trip ");
        // The padded text " Trip " trims to the current name, so it is refused as nothing to
        // update.
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nothing to update", ShadowToast.getTextOfLatestToast());
        rename = clickForDialog(favorites, R.id.favoriteRename);
        ((EditText) rename.findViewById(R.id.titleEdit)).setText("  ");
        // Blank text trims to empty and is refused with its own toast.
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        // Neither refused rename changed the stored playlists.
        assertEquals(Arrays.asList("Trip", "Music"), stored("playlist_name", "playlist"));

        rename = clickForDialog(favorites, R.id.favoriteRename);
        ((EditText) rename.findViewById(R.id.titleEdit)).setText("Holiday");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reload(favorites, Arrays.asList("All videos", "Holiday", "Music"));
        // A rename also relabels the favourites filed under the old name: both Trip rows become
        // Holiday, while Music and the null stay.
        assertEquals(Arrays.asList("Holiday", "Holiday", "Music", null), stored("playlist_name", "favorite"));

        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting a playlist with the checkbox left clear removes only the playlist, and its
        // favourites stay stored.
        clickForDialog(favorites, R.id.favoriteDelete).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reload(favorites, Arrays.asList("All videos", "Music"));
        assertEquals(Arrays.asList("sea", "hill", "song", "cat"), stored("track_name", "favorite"));

        // Holiday is gone, so position 1 is now Music.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog delete = clickForDialog(favorites, R.id.favoriteDelete);
        ((CheckBox) delete.findViewById(R.id.checkboxIsRemoveItems)).setChecked(true);
        // With checkboxIsRemoveItems ticked the playlist's favourites go too, so song, the only
        // Music favourite, is deleted with it.
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reload(favorites, Arrays.asList("All videos"));
        assertEquals(Arrays.asList("sea", "hill", "cat"), stored("track_name", "favorite"));
    }

    @Test
    public void draggedOrderIsStoredForAllVideosAndForAPlaylist() {
        MainFavorite favorites = Robolectric.buildActivity(MainFavorite.class).setup().get();
        AlertDialog drag = clickForDialog(favorites, R.id.favoriteDrag);
        DragSortListView dragList = drag.findViewById(R.id.grid);
        BaseCursorAdapter adapter = (BaseCursorAdapter) dragList.getInputAdapter();
        // drop(from, to) moves one row: from sea, hill, song, cat, moving 3 to 0 gives cat, sea,
        // hill, song, then moving 1 to 3 gives cat, hill, song, sea.
        adapter.drop(3, 0);
        adapter.drop(1, 3);
        // Confirming the dialog saves the dragged order, and draining the looper lets that save
        // finish.
        drag.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Spinner spinner = favorites.findViewById(R.id.spinnerPlaylist);
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Trip shows sea, hill; dropping row 0 onto 1 swaps them to hill, sea, an order kept apart
        // from the All videos one.
        drag = clickForDialog(favorites, R.id.favoriteDrag);
        ((BaseCursorAdapter) ((DragSortListView) drag.findViewById(R.id.grid)).getInputAdapter()).drop(0, 1);
        drag.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A new screen reads both orders from storage, showing they were persisted and not just
        // held by the old screen's adapter.
        MainFavorite reopened = Robolectric.buildActivity(MainFavorite.class).setup().get();
        Spinner reopenedSpinner = reopened.findViewById(R.id.spinnerPlaylist);
        reopenedSpinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cat", "hill", "song", "sea"),
                column((AbsListView) reopened.findViewById(R.id.grid), "track_name"));
        reopenedSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The Trip order holds on its own, next to the different order saved under All videos.
        assertEquals(Arrays.asList("hill", "sea"), column((AbsListView) reopened.findViewById(R.id.grid), "track_name"));
    }

    @Test
    public void playlistScreenListsItsFavouritesAndOpensOnlyPlayableOnes() {
        // With the built-in player flag set, a playable tap must start VideoPlayerActivity.
        BaseActivity.useBuiltInPlayer = true;
        favourite("broken", "Trip");
        ContentValues noPath = new ContentValues();
        noPath.put("stream", "");
        // Emptying the stream of broken gives a favourite that is listed but must not open.
        resolver.update(MyProvider.FAVORITE_URI, noPath, "track_name = ?", new String[]{"broken"});

        ActivityController<Favorite> screen = Robolectric.buildActivity(Favorite.class,
                new Intent().putExtra("EXTRA_PLAYLIST_NAME", "Trip")).setup();
        // After two recreations the screen must still report a single loader, so recreation reuses
        // it rather than stacking new ones.
        screen.recreate().recreate();
        Favorite favorite = screen.get();
        assertEquals(1, loaders(favorite));
        AbsListView list = favorite.findViewById(R.id.grid);
        // Only Trip's favourites load, with broken added last, so three rows are awaited.
        waitUntil(() -> list.getCount() == 3);
        assertEquals(Arrays.asList("sea", "hill", "broken"), column(list, "track_name"));

        list.performItemClick(null, 2, 0);
        // Position 2 is broken, and with an empty stream no activity starts.
        assertNull(shadowOf(favorite).getNextStartedActivity());
        list.performItemClick(null, 1, 0);
        Intent player = shadowOf(favorite).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the list plus a position into it, and the entry at that position
        // carries hill's stream path.
        MediaItem item = player.<MediaItem>getParcelableArrayListExtra("EXTRA_VIDEOS").get(player.getIntExtra("EXTRA_POSITION", -1));
        assertEquals("/sdcard/hill.mp4", item.getStream());
    }
}
