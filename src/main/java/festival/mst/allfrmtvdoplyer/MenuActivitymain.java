/*
 * Reads the track, its playlist name and a favourite flag from the launching intent. It writes the
 * user's choice through MyProvider's favourites and playlist URIs and keeps MyApp's item cache in
 * step with each insert or delete. Adding to a new playlist goes through MakePlaylistActivity and
 * comes back in onActivityResult. Every completed action ends in done(), which broadcasts and
 * closes the menu; the new-playlist path closes only on RESULT_OK.
 */
package festival.mst.allfrmtvdoplyer;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import festival.mst.allfrmtvdoplyer.app.MyApp;
import festival.mst.allfrmtvdoplyer.db.MyProvider;

import java.util.ArrayList;

import unnamed.MediaItem;

/**
 * The track menu of a video row or a favourite: favourite or unfavourite the track, or add it to
 * a playlist.
 */
public class MenuActivitymain extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to tell MakePlaylistActivity's answer apart.
     */
    private static final int REQUEST_NEW_PLAYLIST = 1;

    private MediaItem track;
    /**
     * Null or empty when the menu was not opened from a playlist; removeFavorite relies on that to
     * choose its scope.
     */
    private String playlistName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        playlistName = getIntent().getStringExtra("EXTRA_PLAYLIST_NAME");
        // The state is fixed when the menu opens, from either the caller's flag or MyApp's cache,
        // so the button's label and its action always agree.
        final boolean isFavorite = getIntent().getBooleanExtra("EXTRA_IS_FAVORITE", false)
                || MyApp.getInstance().containsItem(track);

        Button favoriteButton = findViewById(R.id.favorite);
        favoriteButton.setText(isFavorite ? R.string.remove_favorite : R.string.add_favorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFavorite) {
                    removeFavorite();
                } else {
                    // A null playlist_name stores the favourite outside any named playlist.
                    addFavorite(null);
                }
                done();
            }
        });
        findViewById(R.id.addToPlaylist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlaylists();
            }
        });
    }

    /**
     * The stored playlists, and last an entry that names a new one in MakePlaylistActivity.
     */
    private void showPlaylists() {
        final ArrayList<String> names = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(MyProvider.PLAYLIST_URI, new String[]{"playlist_name"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        names.add(getString(R.string.new_playlist));
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_to_playlist)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "new playlist" entry is always last: with two stored playlists names
                        // has three entries, so which 2 opens MakePlaylistActivity while 0 and 1
                        // add the track to that playlist.
                        if (which == names.size() - 1) {
                            startActivityForResult(new Intent(MenuActivitymain.this, MakePlaylistActivity.class), REQUEST_NEW_PLAYLIST);
                        } else {
                            addFavorite(names.get(which));
                            done();
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling MakePlaylistActivity leaves the menu open with nothing written.
        if (requestCode == REQUEST_NEW_PLAYLIST && resultCode == RESULT_OK) {
            String name = data.getStringExtra("EXTRA_ALBUM_TITLE");
            ContentValues values = new ContentValues();
            values.put("playlist_name", name);
            // The playlist row is inserted before the favourite row that names it.
            getContentResolver().insert(MyProvider.PLAYLIST_URI, values);
            addFavorite(name);
            done();
        }
    }

    /**
     * Each call inserts one favourites row, so a track added to several playlists has one row per
     * playlist, each carrying a full copy of the track's fields.
     */
    private void addFavorite(String playlist) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlist);
        values.put("track_id", track.getId());
        values.put("track_name", track.getTitle());
        values.put("stream", track.getStream());
        values.put("type", track.getType());
        values.put("artwork", track.getArtwork());
        values.put("track_duration", track.getDuration());
        values.put("channel_id", track.getFolderId());
        values.put("channel_title", track.getFolderName());
        values.put("publishedAt", track.getPublishedAt());
        getContentResolver().insert(MyProvider.FAVORITE_URI, values);
        // MyApp's cache is updated after the insert so later menus report the track as a
        // favourite.
        MyApp.getInstance().putItem(track);
    }

    /**
     * Removes the track's favourites rows, only those of the menu's playlist when it has one.
     */
    private void removeFavorite() {
        if (TextUtils.isEmpty(playlistName)) {
            // With no playlist, every favourites row of the track goes, across all playlists.
            getContentResolver().delete(MyProvider.FAVORITE_URI, "track_id = ?", new String[]{track.getId()});
        } else {
            getContentResolver().delete(MyProvider.FAVORITE_URI, "track_id = ? AND playlist_name = ?",
                    new String[]{track.getId(), playlistName});
        }
        MyApp.getInstance().removeItem(track);
    }

    private void done() {
        // Screens listening for this action refresh their favourites before the menu closes.
        sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        finish();
    }
}
