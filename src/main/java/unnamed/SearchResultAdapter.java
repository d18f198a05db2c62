/*
 * Binds search result rows, each with a title and thumbnail, for both the list and a drop-down.
 * Both paths inflate row_search_video and fill it through bindViews from MediaStore's TITLE and
 * DATA columns.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.app.MyApp;

/**
 * Displays search results with their thumbnails, also in the drop down.
 */
public class SearchResultAdapter extends SimpleCursorAdapter{

    protected Context context;
    protected LayoutInflater inflater;
    private final AppDataManager imageLoader;


    private static int rowLayout = R.layout.row_search_video;

    public SearchResultAdapter(Context context, Cursor c, String[] from, int[] to) {
        super(context, rowLayout, c, from, to, 0);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imageLoader = MyApp.getInstance().getDataHelper();

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(rowLayout, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The superclass binds the from/to mapping before bindViews runs, so the title text set by
        // bindViews is the one that remains.
        super.bindView(view, context, cursor);
        bindViews(view, cursor);
    }

    private View bindViews(View view, Cursor cursor){

        TextView title = view.findViewById(android.support.v4.R.id.title);
        CircularImageView thumbnail = view.findViewById(R.id.thumbnail);

        String track_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        String stream = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

        title.setText(track_name);
        // Clears any image left from a previously bound row before the thumbnail for this row's
        // DATA path is requested.
        thumbnail.setImageBitmap(null);
        imageLoader.loadThumbnail(stream, thumbnail);

        return view;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Each drop-down row is inflated fresh, ignoring convertView. getItem moves the cursor to
        // position and returns it, so bindViews reads that row.
        View view = inflater.inflate(rowLayout, parent, false);
        return bindViews(view, (Cursor) getItem(position));
    }

}
