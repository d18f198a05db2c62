/*
 * Runs background upkeep each time the service is started: it makes a thumbnail for every video in
 * the media store, reloads the favorites held in MyApp from the provider, and trims the
 * last-viewed table. Each of the three steps has its own try block, so a failure in one does not
 * skip the next. A static running flag makes a request that arrives while a pass is under way do
 * nothing; it is cleared at the end of a pass and in onDestroy. Thumbnails are stored under
 * AppDataManager.cacheKey of the file path, and cacheIndex records paths whose thumbnail could not
 * be made.
 */
package festival.mst.allfrmtvdoplyer.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import festival.mst.allfrmtvdoplyer.app.MyApp;
import festival.mst.allfrmtvdoplyer.db.MyProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppDataManager;

public class SetupService extends IntentService {

    private File coverDir;
    private AppDataManager cacheStore;
    /**
     * Marker stored in cacheIndex for paths whose thumbnail came back null; its only role is to
     * occupy the key.
     */
    private final Object UNKNOWN = new Object();
    private ConcurrentHashMap<String, Object> cacheIndex;
    /**
     * Static, so the flag is shared across every instance of the service.
     */
    private static AtomicBoolean running = new AtomicBoolean();

    public SetupService() {
        super(SetupService.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Reset here so that a service destroyed mid-pass does not leave later starts doing
        // nothing.
        running.set(false);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cacheStore = MyApp.getInstance().getDataHelper();
        cacheIndex = cacheStore.getCacheIndex();
        // getDir creates the private directory if needed; thumbnails are written into it, named by
        // their cache key.
        coverDir = this.getDir("covers", Context.MODE_PRIVATE);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (!running.get()) {
            running.set(true);
            try {
                generateThumbnails();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String[] projection = new String[]{
                        "track_id",
                        "type"
                };
                Cursor cursor = getContentResolver().query(
                        MyProvider.FAVORITE_URI,
                        projection, null, null, null);
                MyApp app = MyApp.getInstance();
                // The stored favorites are cleared before reloading, so entries deleted from the
                // provider do not linger.
                app.clearItems();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        app.putKeyValue(
                                cursor.getString(cursor.getColumnIndex("track_id")),
                                cursor.getString(cursor.getColumnIndex("type")));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(
                    MyProvider.LAST_VIEW_URI,
                    new String[]{ "_id" },
                    null, null, null);
                // Clear the last-viewed history once it grows past 100 entries
                if (cursor != null && cursor.getCount() > 100) {
                    // The whole table is deleted, not just the oldest rows; for example, 101 rows
                    // are all removed while 100 are kept.
                    resolver.delete(MyProvider.LAST_VIEW_URI, null, null);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            running.set(false);
        }
    }

    private void generateThumbnails() {
        String[] projection = {MediaStore.Video.VideoColumns.DATA};

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String path = null;
            do {
                try {
                    // A row that throws is logged and the loop moves on to the next video.
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    createThumbnail(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private void createThumbnail(String path) {
        // The same key names the thumbnail file and indexes cacheIndex.
        String md5Path = AppDataManager.cacheKey(path);
        // Paths already in the index are skipped, so a video that failed before is not retried.
        if (cacheIndex.containsKey(md5Path)) {
            Log.i("initThumb()", "fail");
            return;
        }
        File coverFile = new File(coverDir, md5Path);
        // An existing file counts as done, so thumbnails are built only once per path.
        if (!coverFile.exists()) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                // A null bitmap, for instance from a file the decoder cannot read, is recorded so
                // later passes skip that path.
                cacheIndex.put(md5Path, UNKNOWN);
            } else {
                Log.i("initThumb()", "cahce data" + "\n" + coverFile.getAbsolutePath());
                saveBitmap(bitmap, coverFile);
            }
        } else {
            Log.i("initThumb()", "exist");
        }
    }

    public static void saveBitmap(Bitmap bitmap, File coverFile) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; the whole image is encoded
        // in memory before being written in one call.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(coverFile);
            fos.write(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file would count as an existing thumbnail in later passes.
            coverFile.delete();
        } finally {
            // Flush and close happen even after a write failure.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
