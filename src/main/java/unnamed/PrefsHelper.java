package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.db.MyProvider;
import festival.mst.allfrmtvdoplyer.player_video.VideoPlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: int preferences, formatting, and playing a video.
 */
public class PrefsHelper {

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Seconds as m:ss, or h:mm:ss from an hour on: 125 gives "2:05", 3725 "1:02:05".
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /**
     * A date from seconds since the epoch, as the media store's date_added holds it.
     */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * Adds the item to the history that MainLastView lists.
     */
    public static void saveLastItem(Context context, MediaItem item) {
        ContentValues values = new ContentValues();
        values.put("track_id", item.getId());
        context.getContentResolver().insert(MyProvider.LAST_VIEW_URI, values);
    }

    /**
     * Keeps the path as the last one played and opens it in the device's video player.
     */
    public static void saveLastPath(Context context, String path) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LAST_PATH", path).apply();
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "video/*"));
    }

    /**
     * Plays one item as MainLastView.openVideo plays a row; supported adds it to the history.
     */
    public static void openMedia(Context context, MediaItem item, boolean supported) {
        if (supported) {
            saveLastItem(context, item);
        }
        if (BaseActivity.useBuiltInPlayer) {
            ArrayList<MediaItem> videos = new ArrayList<MediaItem>();
            videos.add(item);
            context.startActivity(new Intent(context, VideoPlayerActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
                    .putExtra("EXTRA_POSITION", 0));
        } else {
            saveLastPath(context, item.getStream());
        }
    }
}
