/*
 * Activity counterpart of BaseMedia: it extends AppCompatActivity and routes loader callbacks to
 * createLoader, which subclasses such as Favorite implement. Each loaded cursor is swapped into
 * the adapter and also kept in the cursor field.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.SimpleCursorAdapter;

public abstract class DBFragment extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    protected SimpleCursorAdapter adapter;

    // ========== LOADER HELPER ======================

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
    }

    // ========== LOGGING HELPER ====================

    protected final String tag = DBFragment.this.getClass()
            .getSimpleName();

    protected Class<?> clazz = getClass();
    /**
     * Hash of the runtime subclass's simple name. For Favorite it equals Favorite.loaderIdCounter,
     * since both hash the string "Favorite".
     */
    protected int classHash = clazz.getSimpleName().hashCode();

    protected boolean autoLoad = true;
    protected Cursor cursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createLoader(id, args);
    }

    // ---------------------- load data ---------------------------------------

    public void onCursorLoaded(Loader<Cursor> loader, Cursor newCursor) {

        // Both the adapter and the cursor must be non-null; otherwise neither the adapter nor the
        // cursor field changes.
        if (adapter != null && newCursor != null) {
            adapter.swapCursor(newCursor);
            DBFragment.this.cursor = newCursor;
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        // Clears only the adapter; the cursor field still holds the last delivered cursor.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    // ----------------------- loader -----------------------------------------

    protected abstract Loader<Cursor> createLoader(int id, Bundle args);

}
