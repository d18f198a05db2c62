package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;

/**
 * Cursor adapter of a DragSortListView; getItem follows the rows as they are dragged, and each
 * drop is reported to onItemMoved.
 */
public class BaseCursorAdapter extends SimpleDragSortCursorAdapter {

    public BaseCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void drop(int from, int to) {
        super.drop(from, to);
        onItemMoved(from, to);
    }

    public void onItemMoved(int fromPosition, int toPosition) {
    }
}
