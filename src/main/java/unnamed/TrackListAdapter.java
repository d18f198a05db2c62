/*
 * Shows a cursor of tracks as rows with a title and thumbnail, and keeps the track ids in ids in
 * their current display order. The list is filled once from the cursor's _ID column at
 * construction. onItemMoved applies each drag move to it after the superclass handles the move, so
 * getIds reflects the reordered sequence.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

import festival.mst.allfrmtvdoplyer.app.MyApp;

import java.util.LinkedList;

/**
 * Displays a reorderable list of tracks.
 */
public class TrackListAdapter extends BaseCursorAdapter {

    protected LayoutInflater inflater;
    final LinkedList<String> ids = new LinkedList<String>();
    private Context context;
    private int layoutResId;
    private AppDataManager imageLoader;

    public TrackListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.layoutResId = layout;

        imageLoader = MyApp.getInstance().getDataHelper();

        // generate id strings from cursor
        if (c.moveToFirst()) {
            // An empty cursor fails moveToFirst and leaves ids empty. Otherwise each row adds one
            // id in cursor order, and the loop ends with the cursor past its last row.
            do {
                String id = c.getString(c.getColumnIndex(MediaStore.Audio.Media._ID));
                ids.add(id);
            } while (c.moveToNext());
        }
    }

    /**
     * Returns the live list, so callers also see later moves.
     */
    public LinkedList<String> getIds() {
        return ids;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        super.onItemMoved(fromPosition, toPosition);
        Log.i("drop old", ids.toString());
        // The move is a remove then an insert. With ids [a, b, c, d], moving 0 to 2 removes a to
        // give [b, c, d], then inserts it at index 2 for [b, c, a, d].
        String id = ids.remove(fromPosition);
        ids.add(toPosition, id);
        Log.i("drop new", ids.toString());

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The holder caches the title and image views on first inflation, so recycled rows skip
        // the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.thumbnail = convertView.findViewById(android.support.design.R.id.image);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Cursor cursor = (Cursor) getItem(position);

        // Concatenating with an empty string turns a null track_name into the text null.
        String track_name = "" + cursor.getString(cursor.getColumnIndex("track_name"));
        String stream = cursor.getString(cursor.getColumnIndex("stream"));

        holder.title.setText(track_name);

        imageLoader.loadThumbnail("" + stream, holder.thumbnail);

        return convertView;
    }

    static class ViewHolder {

        public CircularImageView thumbnail;
        private TextView title;

        private ViewHolder() {}
    }

}
