/*
 * Lists recently viewed local videos. Ids kept in the provider's last-view table are turned into a
 * MediaStore query, which a CursorLoader runs through the loader callbacks of DBFragment, the
 * class this one extends. setupList installs the adapter field inherited from DBFragment with no
 * cursor and starts the loader with this object as its callbacks. Tapping a row calls the static
 * openVideo, which either builds player items from MediaStore columns or records the tapped file's
 * path.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.db.MyProvider;
import festival.mst.allfrmtvdoplyer.player_video.VideoPlayerActivity;

import java.util.ArrayList;

import unnamed.VideoListAdapter;
import unnamed.MediaItem;
import unnamed.PrefsHelper;

public class MainLastView extends DBFragment {
    protected AbsListView videoList;
    private ImageView backButton;
    protected static int loaderId = "MainLastView".hashCode();
    /**
     * Set to the most recently created instance in onCreate; nothing in this class clears it.
     */
    public static Activity activityInstance;
    private static Context appContext;

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainLastView.activityInstance = this;
        appContext = this;
        setContentView(R.layout.fragment_list1);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        videoList = findViewById(R.id.grid);
        backButton = findViewById(R.id.frame_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupList();
    }

    protected void setupList() {
        String[] from = {
                Video.Media.TITLE
        };
        int[] to = {
                R.id.title
        };
        // Starts with no cursor, so the list stays empty until the loader delivers its result.
        adapter = new VideoListAdapter(this, R.layout.row_video, null, from, to);
        videoList.setAdapter(adapter);
        // The same id on every call makes restartLoader rerun the loader that a recreated activity
        // keeps, rather than add another one.
        getLoaderManager().restartLoader(nextLoaderId(), null, this);
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                // Passes false, so the tapped item is not saved as the last item; without the
                // built-in player only its path is saved.
                openVideo(MainLastView.this, cursor, position, false);
            }
        });
    }

    protected int nextLoaderId() {
        // The counter is not advanced, so every call returns the class-name hash.
        return loaderId;
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        StringBuilder idList = new StringBuilder();
        Cursor cursor = getContentResolver().query(MyProvider.LAST_VIEW_URI, null, null, null, Video.Media.DATE_ADDED + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                idList.append(cursor.getString(cursor.getColumnIndex("track_id")));
                // The comma goes only between entries, so the list never ends with one.
                if (!cursor.isLast())
                    idList.append(",");
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        String where = MediaStore.Video.Media._ID + " IN (" + idList.toString() + ")";
        return new CursorLoader(this,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                where,
                null,
                null);
    }

    /**
     * dataPath is read from the tapped row before the loop below moves the cursor, which is why
     * the non-player branch can still save that file's path. MediaStore durations are in
     * milliseconds and are divided by 1000 before formatting, so 95000 becomes 95.
     */
    public static void openVideo(Context context, Cursor cursor, int position, boolean supported) {
        String dataPath = cursor.getString(cursor.getColumnIndex(Video.Media.DATA));
        if (BaseActivity.useBuiltInPlayer) {
            ArrayList<MediaItem> videoLinks = new ArrayList<MediaItem>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MediaItem mediaItem = new MediaItem();
                    String source = cursor.getString(cursor.getColumnIndex(Video.Media.DATA));
                    String id = cursor.getString(cursor.getColumnIndex(Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(Video.Media.TITLE));
                    String bucketId = cursor.getString(cursor.getColumnIndex(Video.Media.BUCKET_ID));
                    String bucketName = cursor.getString(cursor.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME));
                    long duration = cursor.getLong(cursor.getColumnIndex(Video.Media.DURATION));
                    long date = cursor.getLong(cursor.getColumnIndex(Video.Media.DATE_ADDED));
                    // WIDTH and HEIGHT are read only on Jelly Bean and later; a 1920 by 1080 file
                    // gives the resolution "1920_1080".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int width = cursor.getInt(cursor.getColumnIndex(Video.Media.WIDTH));
                        int height = cursor.getInt(cursor.getColumnIndex(Video.Media.HEIGHT));
                        mediaItem.setResolution(width + "_" + height);
                    }
                    mediaItem.setDuration(PrefsHelper.formatDuration(duration / 1000));
                    mediaItem.setPublishedAt(PrefsHelper.formatDate(date));
                    mediaItem.setId(id);
                    mediaItem.setTitle(title);
                    mediaItem.setChannelTitle(bucketName);
                    mediaItem.setChannelId(bucketId);
                    mediaItem.setSource(source);
                    mediaItem.setMediaType("media");
                    videoLinks.add(mediaItem);
                } while (cursor.moveToNext());
            }
            // The method is static, so it starts the player through the context it is given rather
            // than through an activity instance.
            context.startActivity(new Intent(context, VideoPlayerActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videoLinks)
                    .putExtra("EXTRA_POSITION", position));
            // A position outside videoLinks throws here; the catch keeps that from escaping after
            // the player has already been started.
            try {
                MediaItem mediaItem = videoLinks.get(position);
                if (supported) {
                    PrefsHelper.saveLastItem(context, mediaItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String bucketId = cursor.getString(cursor.getColumnIndex(Video.Media.BUCKET_ID));
            String bucketName = cursor.getString(cursor.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME));
            String source = cursor.getString(cursor.getColumnIndex(Video.Media.DATA));
            String id = cursor.getString(cursor.getColumnIndex(Video.Media._ID));
            String title = cursor.getString(cursor.getColumnIndex(Video.Media.TITLE));
            long duration = cursor.getLong(cursor.getColumnIndex(Video.Media.DURATION));
            long date = cursor.getLong(cursor.getColumnIndex(Video.Media.DATE_ADDED));
            MediaItem mediaItem = new MediaItem();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int width = cursor.getInt(cursor.getColumnIndex(Video.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(Video.Media.HEIGHT));
                mediaItem.setResolution(width + "_" + height);
            }
            mediaItem.setDuration(PrefsHelper.formatDuration(duration / 1000));
            mediaItem.setPublishedAt(PrefsHelper.formatDate(date));
            mediaItem.setId(id);
            mediaItem.setTitle(title);
            mediaItem.setChannelTitle(bucketName);
            mediaItem.setChannelId(bucketId);
            mediaItem.setSource(source);
            mediaItem.setMediaType("media");
            if (supported) {
                try {
                    PrefsHelper.saveLastItem(context, mediaItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Saves the path captured at the top of the method from the tapped row.
            PrefsHelper.saveLastPath(context, dataPath);
        }
    }
}
