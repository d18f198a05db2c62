/*
 * Activity listing the favorites saved under one playlist. The playlist name from the launching
 * intent filters a CursorLoader query on the provider's favorites table. The loaded rows fill a
 * FavoriteTrackAdapter in the grid, and tapping a row maps it to a MediaItem and opens it.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;

import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.db.MyProvider;

import unnamed.FavoriteTrackAdapter;
import unnamed.MediaItemCursorMapper;
import unnamed.MediaItem;
import unnamed.PrefsHelper;

public class Favorite extends DBFragment {
    /**
     * The loader id is the class name's hash, shared by every instance because it is static.
     */
    protected static int loaderIdCounter = "Favorite".hashCode();
    private String playlistName;
    private String playlistId;
    protected AbsListView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_list);
        // The extras must be read before setupList, because the adapter and createLoader both use
        // playlistName; without extras it stays null.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            playlistId = data.getString("EXTRA_PLAYLIST_ID");
            playlistName = data.getString("EXTRA_PLAYLIST_NAME");
        }
        gridView = findViewById(R.id.grid);
        setupList();
    }

    protected void setupList() {
        String[] from = new String[]{"track_name"};
        int[] to = new int[]{R.id.title};
        // The adapter starts with a null cursor; rows appear when the loader delivers one through
        // onCursorLoaded.
        adapter = new FavoriteTrackAdapter(this, R.layout.row_video, null, from, to, playlistName);
        gridView.setAdapter(adapter);
        // restartLoader with the same id each time reruns the loader that a recreated activity
        // keeps, instead of adding another one.
        getLoaderManager().restartLoader(nextLoaderId(), null, this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CursorAdapter returns its cursor moved to the tapped row, so the mapper reads
                // that row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                MediaItem item = MediaItemCursorMapper.fromCursor(cursor);
                // Rows whose item is not valid are ignored.
                if (item.isValid()) {
                    PrefsHelper.openMedia(Favorite.this, item, true);
                }
            }
        });
    }

    protected int nextLoaderId() {
        // The counter is not advanced, so every setup uses the same id.
        return Favorite.loaderIdCounter;
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        // Resolves to MyProvider code 1, the whole favorites table, filtered by name through a
        // bound argument. The null projection and sort order return all columns in SQLite's order.
        String whereClause = "playlist_name = ?";
        String[] whereArgs = new String[]{playlistName};
        return new CursorLoader(this, MyProvider.FAVORITE_URI, null, whereClause, whereArgs, null);
    }
}
