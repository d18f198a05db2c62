/*
 * Exercises the content provider through the application's ContentResolver: insert, query, update
 * and delete on the favourite and last-view tables, unique names and renames on the playlist
 * table, MIME types by URI shape, and refusal of an unknown table. The helpers build single-column
 * values and count matching rows.
 */
package festival.mst.allfrmtvdoplyer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import festival.mst.allfrmtvdoplyer.AppTest;

public class MyProviderTest extends AppTest {
    /**
     * Going through the application's resolver routes calls to the registered provider, so URIs
     * are matched as the app matches them.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues values(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }

    private int count(Uri uri, String selection, String... args) {
        // An empty varargs array becomes null, so a query with no selection passes no arguments.
        Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
        return cursor.getCount();
    }

    @Test
    public void eachTableTakesInsertQueryUpdateAndDelete() {
        for (Uri table : new Uri[]{MyProvider.FAVORITE_URI, MyProvider.LAST_VIEW_URI}) {
            resolver.insert(table, values("track_id", "41"));
            Uri second = resolver.insert(table, values("track_id", "42"));
            // Insert returns the table URI with the new row id appended; the second row in each
            // table gets id 2, so ids start at 1 per table.
            assertEquals(ContentUris.withAppendedId(table, 2), second);
            // Querying an item URI still applies the extra selection, here matching the one row
            // with id 2 and track_id 42.
            assertEquals(1, count(second, "track_id = ?", "42"));

            // Both update forms are checked: by table URI with a selection, and by item URI with
            // none.
            assertEquals(1, resolver.update(table, values("other", "x"), "track_id = ?", new String[]{"41"}));
            assertEquals(1, resolver.update(second, values("other", "y"), null, null));
            assertEquals(1, count(table, "other = ? AND track_id = ?", "y", "42"));
            // The two deletes remove one row each, leaving the table empty before the next pass.
            assertEquals(1, resolver.delete(second, null, null));
            assertEquals(1, resolver.delete(table, "other = ?", new String[]{"x"}));
        }

        resolver.insert(MyProvider.PLAYLIST_URI, values("playlist_name", "Trip"));
        // A second playlist with the same name is refused, and insert returns null instead of a
        // row URI.
        assertNull(resolver.insert(MyProvider.PLAYLIST_URI, values("playlist_name", "Trip")));
        // A table-wide update with no selection changes one row because only one playlist exists.
        assertEquals(1, resolver.update(MyProvider.PLAYLIST_URI, values("playlist_name", "Holiday"), null, null));
        assertEquals(1, resolver.update(ContentUris.withAppendedId(MyProvider.PLAYLIST_URI, 1), values("playlist_name", "Party"), null, null));
        assertEquals(1, count(ContentUris.withAppendedId(MyProvider.PLAYLIST_URI, 1), "playlist_name = ?", "Party"));
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(MyProvider.PLAYLIST_URI, 1), null, null));
        // Deleting row 1 removes the only playlist, so an unfiltered query finds nothing.
        assertEquals(0, count(MyProvider.PLAYLIST_URI, null));
    }

    @Test
    public void typesFollowTheUriAndAnUnknownOneIsRefused() {
        // Table URIs map to a dir type and id-suffixed URIs to an item type, each naming its
        // table.
        assertEquals("vnd.android.cursor.dir/vnd.endcodedev.all_favorite", resolver.getType(MyProvider.FAVORITE_URI));
        assertEquals("vnd.android.cursor.item/vnd.endcodedev.single_playlist",
                resolver.getType(ContentUris.withAppendedId(MyProvider.PLAYLIST_URI, 3)));
        assertEquals("vnd.android.cursor.dir/vnd.endcodedev.all_last_view", resolver.getType(MyProvider.LAST_VIEW_URI));
        // A table name the provider does not match makes query throw IllegalArgumentException; the
        // empty catch is the passing path.
        Uri unknown = Uri.withAppendedPath(MyProvider.BASE_URI, "table_other");
        try {
            resolver.query(unknown, null, null, null, null);
            fail("an unknown table was queried");
        } catch (IllegalArgumentException expected) {
        }
    }
}
