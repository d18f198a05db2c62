/*
 * Lists media-store videos limited to one folder bucket, whose display name arrives as the
 * EXTRA_ID argument. When that name equals the localized "all" string, no filter is applied and
 * every video is returned.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import festival.mst.allfrmtvdoplyer.R;

public class MediaByCategory extends VideoMedia {
    private String categoryId;
    private String allLabel;

    public static MediaByCategory newInstance(String categoryID) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_ID", categoryID);
        MediaByCategory fragment = new MediaByCategory();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are read before super.onCreate, so they are set before any base-class work
        // in onCreate.
        final Bundle fragmentArgs = getArguments();
        categoryId = fragmentArgs.getString("EXTRA_ID");
        allLabel = getString(R.string.all);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> createLoader(int loaderId, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        // The bucket name goes in as a selection argument rather than being pasted into the
        // clause, so quotes in a folder name need no escaping.
        if (!allLabel.equals(categoryId)) {
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{ categoryId };
        }
        return new CursorLoader(
                getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null);
    }
}
