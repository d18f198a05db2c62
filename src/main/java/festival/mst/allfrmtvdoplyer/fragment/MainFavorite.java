/*
 * Shows favorite videos kept by a content provider, grouped into named playlists that a spinner
 * selects, with entry 0 listing every favorite. loadPlaylists fills the spinner from the playlist
 * table. Its selection listener then queries the favorites table again, rebuilds the list adapter
 * and records the chosen playlist in playlistName, which the rename, delete and reorder dialogs
 * act on. Rename and delete change the database on a background thread and then broadcast an
 * update action, which the receiver registered in onCreate answers by reloading the playlists a
 * second later. Tapping a row hands the adapter's cursor to openVideo.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.db.MyProvider;
import festival.mst.allfrmtvdoplyer.dragsortlist.DragSortListView;
import festival.mst.allfrmtvdoplyer.player_video.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.TrackListAdapter;
import unnamed.FavoriteTrackAdapter;
import unnamed.SpinnerAdapter;
import unnamed.MediaItemCursorMapper;
import unnamed.MediaItem;
import unnamed.PrefsHelper;

public class MainFavorite extends AppCompatActivity {
    private ImageView dragButton, renameButton, deleteButton;
    private Spinner playlistSpinner;
    private AbsListView videoGrid;
    private FavoriteTrackAdapter videoAdapter;
    private ArrayAdapter<String> playlistAdapter;
    /**
     * Set by the spinner listener to the selected playlist name, or to the marker string for entry
     * 0; the rename, delete and reorder dialogs all read it. It is null until the first selection
     * callback has run.
     */
    private String playlistName;
    protected static int favoriteAllHash = "FavoriteAll".hashCode();

    private IntentFilter updateFilter = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
    /**
     * Any broadcast of this action, including those the rename and delete threads send, reloads
     * the spinner. The reload is posted with a one-second delay on handler, which is created with
     * the activity, so loadPlaylists runs on the thread that owns the views.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPlaylists();
                }
            }, 1000);
        }
    };

    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every layout getLayoutResId can return is searched for the same ids below, and the
        // results are used without null checks.
        setContentView(getLayoutResId());
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        videoGrid = findViewById(R.id.grid);
        // Registered before loadPlaylists, so an update broadcast sent from this point on triggers
        // a reload.
        registerReceiver(updateReceiver, updateFilter);
        dragButton = findViewById(R.id.favoriteDrag);
        renameButton = findViewById(R.id.favoriteRename);
        deleteButton = findViewById(R.id.favoriteDelete);
        playlistSpinner = findViewById(R.id.spinnerPlaylist);

        // One listener serves all three buttons and dispatches on the view id; any other id does
        // nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.favoriteDrag:
                        showDragDialog();
                        break;
                    case R.id.favoriteRename:
                        showEditDialog();
                        break;
                    case R.id.favoriteDelete:
                        showDeleteDialog();
                        break;
                }
            }
        };

        dragButton.setOnClickListener(onClickListener);
        renameButton.setOnClickListener(onClickListener);
        deleteButton.setOnClickListener(onClickListener);
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is cursor-backed, so the item is its shared cursor moved to the
                // tapped row; openVideo gets that cursor and the row index, and true makes it save
                // the item as the last one.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                openVideo(MainFavorite.this, cursor, position, true);
            }
        });
        // Besides filling the spinner, this restores the saved selection, and the selection
        // callback is what loads the video list.
        loadPlaylists();
    }

    /**
     * layoutType 1, 2 and 3 select fragment_favorite_grid_2, _3 and _4. Any other value, including
     * 0 or a negative one, gives the list layout.
     */
    private int getLayoutResId() {
        int layoutId;
        switch (BaseActivity.layoutType) {
            case 1:
                layoutId = R.layout.fragment_favorite_grid_2;
                break;
            case 2:
                layoutId = R.layout.fragment_favorite_grid_3;
                break;
            case 3:
                layoutId = R.layout.fragment_favorite_grid_4;
                break;
            default:
                layoutId = R.layout.fragment_favorite_list;
                break;
        }
        return layoutId;
    }

    /**
     * Rebuilds the spinner: entry 0 is the localized all-videos label and entries 1 to n are
     * playlist_name values in the provider's default order, because no sort is given. It also
     * reinstalls the selection listener and restores the stored position. For example, with
     * playlists A and B saved, the spinner holds three entries, indexes 0 to 2.
     */
    private void loadPlaylists() {
        ArrayList<String> items = new ArrayList<String>();
        String filter[] = {"playlist_name"};
        items.add(getString(R.string.all_videos));
        final Cursor cursor = getContentResolver().query(MyProvider.PLAYLIST_URI,
                filter,
                null,
                null,
                null);
        // An empty or null cursor leaves only the all-videos entry.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                items.add(cursor.getString(cursor.getColumnIndex("playlist_name")));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        playlistAdapter = new SpinnerAdapter(this,
                items.toArray(new String[0]),
                SpinnerAdapter.SpinnerMode.FAVORITE);
        playlistAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        playlistSpinner.setAdapter(playlistAdapter);
        playlistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = null;
                String[] from = null;
                int[] to = {
                        R.id.title, R.id.titlePublishedAt
                };
                String where = null;
                String sort = null;
                String playlist = "";
                String selectedItem = (String) parent.getItemAtPosition(position);
                // Entries 1 and up filter favorites by playlist_name and order them by
                // position_playlist, and rename and delete are shown only for them. Entry 0
                // queries every favorite, ordered by position_video, and hides both buttons.
                if (position != 0) {
                    where = "playlist_name = ?";
                    from = new String[]{"track_name", "publishedAt"};
                    playlist = selectedItem;
                    playlistName = selectedItem;
                    renameButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    sort = "position_playlist";
                } else if (position == 0) {
                    // marks the "all videos" entry
                    playlistName = "---vision---";
                    renameButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    from = new String[]{"track_name", "publishedAt"};
                    sort = "position_video";
                }
                // A null projection returns all columns, which openVideo reads (stream, type,
                // artwork and others); from only names the two columns bound to the row's text
                // views. The selection argument is passed only when where is set, so entry 0 runs
                // unfiltered.
                cursor = getContentResolver().query(MyProvider.FAVORITE_URI,
                        null,
                        where,
                        where != null ? new String[]{
                                selectedItem
                        } : null, sort);
                // A new adapter is built on every selection, after the old one's cursor is closed.
                // playlist stays "" when all videos is selected.
                if (videoAdapter != null) {
                    videoAdapter.changeCursor(null);
                }
                videoAdapter = new FavoriteTrackAdapter(MainFavorite.this, R.layout.row_video, cursor, from, to, playlist);
                videoGrid.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();
                // Stored on every selection so loadPlaylists can restore it after a reload or on
                // the next start.
                PrefsHelper.putInt(MainFavorite.this, "SPINNER_POSITION_FAVORITE", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A stored position past the end, for example 3 after a delete leaves only entries 0 to 2,
        // falls back to entry 0.
        int position = PrefsHelper.getInt(this, "SPINNER_POSITION_FAVORITE", 0);
        if (position < playlistAdapter.getCount()) {
            playlistSpinner.setSelection(position);
        } else {
            playlistSpinner.setSelection(0);
        }
    }

    /**
     * With the built-in player, every cursor row becomes a MediaItem and the player starts at the
     * tapped index. Otherwise only the current row is read and its stream value is saved with
     * saveLastPath. supported controls whether the tapped item is also saved as the last item.
     */
    protected void openVideo(Context context, Cursor cursor, int position, boolean supported) {
        if (BaseActivity.useBuiltInPlayer) {
            ArrayList<MediaItem> videoLinks = new ArrayList<MediaItem>();
            // moveToFirst rewinds the cursor from the tapped row, so videoLinks holds every row in
            // adapter order and position indexes into it.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MediaItem mediaItem = new MediaItem();
                    String date = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    String id = cursor.getString(cursor.getColumnIndex("track_id"));
                    String title = cursor.getString(cursor.getColumnIndex("track_name"));
                    String source = cursor.getString(cursor.getColumnIndex("stream"));
                    String mime = cursor.getString(cursor.getColumnIndex("type"));
                    String thumbnail = cursor.getString(cursor.getColumnIndex("artwork"));
                    String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                    String bucketId = cursor.getString(cursor.getColumnIndex("channel_id"));
                    String bucketName = cursor.getString(cursor.getColumnIndex("channel_title"));
                    mediaItem.setMediaType("media");
                    mediaItem.setId(id);
                    mediaItem.setFavorite(true);
                    mediaItem.setDuration(duration);
                    mediaItem.setSource(source);
                    mediaItem.setMediaType(mime);
                    mediaItem.setArtwork(thumbnail);
                    mediaItem.setTitle(title);
                    mediaItem.setChannelId(bucketId);
                    mediaItem.setChannelTitle(bucketName);
                    mediaItem.setPublishedAt(date);
                    videoLinks.add(mediaItem);
                } while (cursor.moveToNext());
            }
            startActivity(new Intent(context, VideoPlayerActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videoLinks)
                    .putExtra("EXTRA_POSITION", position));
            // videoLinks.get throws when position is outside the list, for example on an empty
            // cursor; the catch keeps that from escaping after the player has already been
            // started.
            try {
                MediaItem mediaItem = videoLinks.get(position);
                if (supported) {
                    PrefsHelper.saveLastItem(context, mediaItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reads the row the cursor currently points at, which the click listener has already
            // moved to the tapped item.
            String date = cursor.getString(cursor.getColumnIndex("publishedAt"));
            String id = cursor.getString(cursor.getColumnIndex("track_id"));
            String title = cursor.getString(cursor.getColumnIndex("track_name"));
            String source = cursor.getString(cursor.getColumnIndex("stream"));
            String mime = cursor.getString(cursor.getColumnIndex("type"));
            String thumbnail = cursor.getString(cursor.getColumnIndex("artwork"));
            String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            String bucketId = cursor.getString(cursor.getColumnIndex("channel_id"));
            String bucketName = cursor.getString(cursor.getColumnIndex("channel_title"));
            MediaItem mediaItem = new MediaItem();
            mediaItem.setMediaType("media");
            mediaItem.setId(id);
            mediaItem.setFavorite(true);
            mediaItem.setDuration(duration);
            mediaItem.setSource(source);
            mediaItem.setMediaType(mime);
            mediaItem.setArtwork(thumbnail);
            mediaItem.setTitle(title);
            mediaItem.setChannelId(bucketId);
            mediaItem.setChannelTitle(bucketName);
            mediaItem.setPublishedAt(date);
            if (supported) {
                try {
                    PrefsHelper.saveLastItem(context, mediaItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PrefsHelper.saveLastPath(this, source);
        }
    }

    /**
     * Prefills the field with playlistName and puts the text cursor at its end. OK with text that
     * is unchanged after trimming, or empty, only shows a toast. Otherwise renamePlaylist runs on
     * a new thread and its broadcast brings the delayed reload.
     */
    private void showEditDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialog = inflater.inflate(R.layout.dialog_edit_video, null);
        final EditText titleEdit = dialog.findViewById(R.id.titleEdit);
        titleEdit.setText(playlistName);
        titleEdit.setSelection(playlistName.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_edit_playlist);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimming means that "  Road  " for a playlist named "Road" counts as unchanged
                // and gives the nothing-to-update toast.
                final String editName = titleEdit.getText().toString().trim();
                if (editName.equals(playlistName)) {
                    Toast.makeText(MainFavorite.this, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(editName)) {
                    Toast.makeText(MainFavorite.this, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaItemCursorMapper.renamePlaylist(MainFavorite.this, playlistName, editName);
                        sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    }
                }).start();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialog);
        alertDialog.show();
        // The dialog's buttons exist only once it is shown, so the colours are applied after show.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }

    private void showDeleteDialog() {
        // Guards against the state before any selection callback has run, when playlistName is
        // still null.
        if (TextUtils.isEmpty(playlistName)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialog = inflater.inflate(R.layout.dialog_remove_playlist, null);
        final CheckBox removeItemsCheckbox = dialog.findViewById(R.id.checkboxIsRemoveItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_delete_playlist_body) + " " + playlistName + " ?");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Log.e("checkbox.isChecked()", "" + removeItemsCheckbox.isChecked());
                // The checkbox chooses between deletePlaylistWithItems and deletePlaylist. Either
                // way, the stored spinner position is reset to 0 and the update is broadcast only
                // when the mapper returns true, so a delete that reports failure leaves the
                // spinner as it was.
                if (removeItemsCheckbox.isChecked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (MediaItemCursorMapper.deletePlaylistWithItems(MainFavorite.this.getApplicationContext(), playlistName)) {
                                // The deleted playlist's index no longer exists, so entry 0 is
                                // stored for the reload to restore.
                                PrefsHelper.putInt(MainFavorite.this, "SPINNER_POSITION_FAVORITE", 0);
                                sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                            }
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (MediaItemCursorMapper.deletePlaylist(MainFavorite.this.getApplicationContext(), playlistName)) {
                                PrefsHelper.putInt(MainFavorite.this, "SPINNER_POSITION_FAVORITE", 0);
                                sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                            }
                        }
                    }).start();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialog);
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Shows the current list's cursor in a drag-sortable list inside a dialog; OK passes the
     * dragged id order and playlistName to savePlaylistOrder. Nothing is shown before an adapter
     * with a cursor exists.
     */
    private void showDragDialog() {
        if (videoAdapter != null) {
            Cursor cursor = videoAdapter.getCursor();
            if (cursor != null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                final View dialog = inflater.inflate(R.layout.fragment_list_drag, null);
                String[] from = {
                        "track_name"
                };
                int[] to = {
                        R.id.title
                };
                // Uses the cursor videoAdapter already holds, so the dialog lists the same rows in
                // the same order without a new query.
                final TrackListAdapter dragAdapter = new TrackListAdapter(this, R.layout.row_video_drag, cursor, from, to, 0);
                ((DragSortListView) dialog.findViewById(R.id.grid)).setAdapter(dragAdapter);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ids in the order the user left the rows after dragging.
                        LinkedList<String> list = dragAdapter.getIds();
                        MediaItemCursorMapper.savePlaylistOrder(MainFavorite.this, list, playlistName);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setView(dialog);
                alertDialog.show();
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }
}
