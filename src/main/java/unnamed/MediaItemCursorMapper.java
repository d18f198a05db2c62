package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import festival.mst.allfrmtvdoplyer.db.MyProvider;

import java.util.List;

/**
 * Reads favourites rows into MediaItems and changes playlists in MyProvider.
 */
public class MediaItemCursorMapper {
    /**
     * The playlist name MainFavorite gives "All videos", whose order is kept in position_video.
     */
    private static final String ALL_VIDEOS = "---vision---";

    /**
     * The item of the table_favorite row the cursor is on.
     */
    public static MediaItem fromCursor(Cursor cursor) {
        MediaItem item = new MediaItem();
        item.setId(cursor.getString(cursor.getColumnIndex("track_id")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("track_name")));
        item.setStream(cursor.getString(cursor.getColumnIndex("stream")));
        item.setType(cursor.getString(cursor.getColumnIndex("type")));
        item.setArtwork(cursor.getString(cursor.getColumnIndex("artwork")));
        item.setDuration(cursor.getString(cursor.getColumnIndex("track_duration")));
        item.setFolderId(cursor.getString(cursor.getColumnIndex("channel_id")));
        item.setFolderName(cursor.getString(cursor.getColumnIndex("channel_title")));
        item.setPublishedAt(cursor.getString(cursor.getColumnIndex("publishedAt")));
        item.setFavorite(true);
        return item;
    }

    /**
     * Renames the playlist and moves its favourites to the new name.
     */
    public static void renamePlaylist(Context context, String oldName, String newName) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", newName);
        String[] args = {oldName};
        context.getContentResolver().update(MyProvider.PLAYLIST_URI, values, "playlist_name = ?", args);
        context.getContentResolver().update(MyProvider.FAVORITE_URI, values, "playlist_name = ?", args);
    }

    /**
     * Deletes the playlist; its favourites stay under "All videos". True when it was deleted.
     */
    public static boolean deletePlaylist(Context context, String name) {
        return context.getContentResolver().delete(MyProvider.PLAYLIST_URI, "playlist_name = ?", new String[]{name}) > 0;
    }

    /**
     * Deletes the playlist and its favourites. True when the playlist was deleted.
     */
    public static boolean deletePlaylistWithItems(Context context, String name) {
        context.getContentResolver().delete(MyProvider.FAVORITE_URI, "playlist_name = ?", new String[]{name});
        return deletePlaylist(context, name);
    }

    /**
     * Stores the order of the table_favorite _ids as their positions in the playlist, or in "All
     * videos".
     */
    public static void savePlaylistOrder(Context context, List<String> ids, String playlistName) {
        String column = ALL_VIDEOS.equals(playlistName) ? "position_video" : "position_playlist";
        for (int i = 0; i < ids.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(column, i);
            context.getContentResolver().update(MyProvider.FAVORITE_URI, values, "_id = ?", new String[]{ids.get(i)});
        }
    }
}
