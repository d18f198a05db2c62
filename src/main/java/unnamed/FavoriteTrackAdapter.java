/*
 * Binds rows of a cursor over a favorite playlist to list or grid rows showing duration, publish
 * date and thumbnail. bindView tags each row's menu button with its cursor position. onClick moves
 * the adapter's cursor back to that position, maps the row to a MediaItem and opens
 * MenuActivitymain with the item, a favorite flag and the playlist name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.MenuActivitymain;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.app.MyApp;

/**
 * Displays the tracks of a favorite playlist.
 */
public class FavoriteTrackAdapter extends SimpleCursorAdapter implements View.OnClickListener{


    private int layoutRes;
    private LayoutInflater inflater;
    private AppDataManager imageLoader;
    private Context context;
    private boolean isGridMode;
    private String playlistName;

    public FavoriteTrackAdapter(FragmentActivity context, int layout, Cursor c, String[] from, int[] to, String playlistName) {
        super(context, layout, c, from, to, 0);

        this.layoutRes = layout;
        this.playlistName = playlistName;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = MyApp.getInstance().getDataHelper();

        // Any nonzero layoutType selects the grid row layout in place of the layout passed in. The
        // choice is made once, so later changes to layoutType do not affect this adapter.
        isGridMode = BaseActivity.layoutType != 0;

        if(isGridMode){
            layoutRes = R.layout.row_video_grid;
        }

}

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The superclass fills the views named in the constructor's from/to mapping, and the lines
        // below then set the remaining fields.
        super.bindView(view, context, cursor);

        ImageView menuButton = view.findViewById(R.id.menuButton);

        TextView listItemTime = view.findViewById(android.support.v4.R.id.time);
        TextView titlePublishedAt = view.findViewById(R.id.titlePublishedAt);

        // The row must have a stream column. Its value, held in videoId, is the key passed to
        // loadThumbnail.
        String videoId = cursor.getString(cursor.getColumnIndex("stream"));
        cursor.getString(cursor.getColumnIndex("type"));
        cursor.getString(cursor.getColumnIndex("artwork"));
        String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));

        // The position is read back in onClick to re-select this row in the adapter's cursor.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);

        listItemTime.setVisibility(View.VISIBLE);
        listItemTime.setText(track_duration);

        CircularImageView thumbnail = view.findViewById(R.id.thumbnail);

        imageLoader.loadThumbnail(videoId, thumbnail);

        // The row layout may lack a titlePublishedAt view, and the null check then skips the date.
        if (titlePublishedAt != null) {
            titlePublishedAt.setText(publishedAt);
        }
    }



    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.menuButton){

            Integer pendingPosition = (Integer) view.getTag();

            Cursor cursor = getCursor();
            // Moving the shared cursor changes its current row, which
            // MediaItemCursorMapper.fromCursor then reads.
            cursor.moveToPosition(pendingPosition);

            MediaItem track = MediaItemCursorMapper.fromCursor(cursor);

            context.startActivity(new Intent(context, MenuActivitymain.class)
                    .putExtra("EXTRA_TRACK", track)
                    .putExtra("EXTRA_IS_FAVORITE", true)
                    .putExtra("EXTRA_PLAYLIST_NAME", playlistName));

        }
    }
}
