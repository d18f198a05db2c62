package festival.mst.allfrmtvdoplyer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import festival.mst.allfrmtvdoplyer.fragment.MainVideos;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.MediaStoreProvider;

/**
 * Base of the tests: the media-store stand-in registered, and a wait for the loaders' threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Adds a video to the media store; duration in ms, date in seconds, size in bytes. */
    protected static void addVideo(String title, String folder, long duration, long date, long size) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("_data", "/sdcard/" + folder + "/" + title + ".mp4");
        values.put("duration", duration);
        values.put("date_added", date);
        values.put("bucket_id", String.valueOf(folder.hashCode()));
        values.put("bucket_display_name", folder);
        values.put("width", 640);
        values.put("height", 360);
        values.put("_size", size);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Runs the main looper until the condition holds, as loaders deliver from other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        fail("condition not met in time");
    }

    /** The list of the sort order, once its fragment shows and has loaded. */
    protected static AbsListView shownList(MainVideos videos, int sort) {
        ((Spinner) videos.findViewById(R.id.spinner)).setSelection(sort);
        AbsListView[] list = new AbsListView[1];
        waitUntil(() -> {
            Fragment shown = videos.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
            list[0] = shown.getView().findViewById(R.id.grid);
            return shown.getArguments().getInt("EXTRA_ID") == sort && list[0].getCount() > 0;
        });
        return list[0];
    }

    /** How many loaders the activity's loader manager holds. */
    protected static int loaders(Activity activity) {
        StringWriter dump = new StringWriter();
        activity.getLoaderManager().dump("", null, new PrintWriter(dump), new String[0]);
        return dump.toString().split("\n  #", -1).length - 1;
    }

    /** The values of one column of the rows a list shows, in its order. */
    protected static List<String> column(AbsListView list, String name) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Cursor row = (Cursor) list.getItemAtPosition(i);
            values.add(row.getString(row.getColumnIndex(name)));
        }
        return values;
    }
}
