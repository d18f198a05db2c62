/*
 * Runs SetupService's work once on a prepared store and checks three effects. Two Camera videos
 * are added, but metadata and a frame are registered only for "framed". A favourite and 101
 * history rows are inserted through MyProvider. After the service runs, the test expects a cover
 * file only for "framed", yet a cache-index entry for both videos. It also expects the favourite
 * to be visible through MyApp and the history table to be empty.
 */
package festival.mst.allfrmtvdoplyer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import festival.mst.allfrmtvdoplyer.AppTest;
import festival.mst.allfrmtvdoplyer.app.MyApp;
import festival.mst.allfrmtvdoplyer.db.MyProvider;

import java.io.File;

import unnamed.AppDataManager;
import unnamed.MediaItem;

public class SetupServiceTest extends AppTest {

    @Test
    public void makesThumbnailsReloadsFavouritesAndClearsLongHistory() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        addVideo("framed", "Camera", 2000, 1, 1);
        addVideo("unreadable", "Camera", 2000, 1, 1);
        String framed = "/sdcard/Camera/framed.mp4";
        ShadowMediaMetadataRetriever.addMetadata(framed, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(framed, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(framed, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame time is in microseconds, so it sits at one second, halfway through the 2000 ms
        // duration registered above.
        ShadowMediaMetadataRetriever.addFrame(framed, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        ContentValues favourite = new ContentValues();
        favourite.put("track_id", "7");
        favourite.put("type", "media");
        resolver.insert(MyProvider.FAVORITE_URI, favourite);
        // Inserts 101 rows with track ids 0 to 100; the test expects all of them gone afterwards,
        // not a trimmed remainder.
        for (int i = 0; i < 101; i++) {
            ContentValues row = new ContentValues();
            row.put("track_id", String.valueOf(i));
            resolver.insert(MyProvider.LAST_VIEW_URI, row);
        }

        // onHandleIntent is called directly on the test thread with an empty intent after
        // create(), so all the work is finished before the assertions run.
        Robolectric.buildService(SetupService.class).create().get().onHandleIntent(new Intent());

        File covers = context.getDir("covers", Context.MODE_PRIVATE);
        assertTrue(new File(covers, AppDataManager.cacheKey(framed)).exists());
        // "unreadable" has no registered metadata or frame, so no cover file is expected. The next
        // assertion still requires its key in the cache index, meaning a failed thumbnail is
        // recorded as well.
        assertFalse(new File(covers, AppDataManager.cacheKey("/sdcard/Camera/unreadable.mp4")).exists());
        assertTrue(MyApp.getInstance().getDataHelper().getCacheIndex()
                .containsKey(AppDataManager.cacheKey("/sdcard/Camera/unreadable.mp4")));

        MediaItem item = new MediaItem();
        item.setId("7");
        // The item carries only the id "7", so containsItem must match on that id alone to find
        // the favourite inserted above.
        assertTrue(MyApp.getInstance().containsItem(item));

        Cursor history = resolver.query(MyProvider.LAST_VIEW_URI, null, null, null, null);
        assertEquals(0, history.getCount());
    }
}
