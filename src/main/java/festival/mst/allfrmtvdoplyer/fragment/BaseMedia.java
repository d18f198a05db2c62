/*
 * Base fragment that feeds cursors from a loader into a SimpleCursorAdapter. Subclasses supply the
 * loader through createLoader, each loaded cursor is swapped into the adapter, and a loader reset
 * detaches it.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class BaseMedia extends BaseFragment implements LoaderManager.LoaderCallbacks {

    protected SimpleCursorAdapter adapter;

    protected static int defaultLoaderId = 3242234;

    /**
     * The raw LoaderCallbacks type passes data as Object, so anything other than a Cursor throws
     * ClassCastException here.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
    }

    protected final String simpleName = this.getClass().getSimpleName();

    protected AbsListView listView;
    protected Class<?> clazz = getClass();
    protected boolean autoLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createLoader(id, args);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the adapter's current data in place; swapCursor does not close the
        // cursor it replaces.
        if (adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    protected abstract Loader<Cursor> createLoader(int id, Bundle args);

}
