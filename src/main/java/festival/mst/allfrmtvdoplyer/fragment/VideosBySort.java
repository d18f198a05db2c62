/*
 * Lists every media-store video in an order chosen by an integer mode passed as the EXTRA_ID
 * argument. The mode is read in onCreate before the base setup runs, and createLoader turns it
 * into the sort clause of the CursorLoader.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class VideosBySort extends VideoMedia {
    private int sortMode;

    public static VideosBySort newInstance(int sortMode) {
        final Bundle args = new Bundle();
        args.putInt("EXTRA_ID", sortMode);
        VideosBySort fragment = new VideosBySort();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle fragmentArgs = getArguments();
        // A missing mode reads as 0, which sorts titles A to Z.
        sortMode = fragmentArgs.getInt("EXTRA_ID", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> createLoader(int loaderId, Bundle args) {
        String sortOrder;
        // Modes come in pairs over one column, first title, then date added, duration and size;
        // for example, mode 2 puts the newest videos first and mode 3 the oldest.
        switch (sortMode) {
            case 0:
                sortOrder = MediaStore.Video.Media.TITLE + " ASC";
                break;
            case 1:
                sortOrder = MediaStore.Video.Media.TITLE + " DESC";
                break;
            case 2:
                sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
                break;
            case 3:
                sortOrder = MediaStore.Video.Media.DATE_ADDED + " ASC";
                break;
            case 4:
                sortOrder = MediaStore.Video.Media.DURATION + " ASC";
                break;
            case 5:
                sortOrder = MediaStore.Video.Media.DURATION + " DESC";
                break;
            case 6:
                sortOrder = MediaStore.Video.Media.SIZE + " ASC";
                break;
            case 7:
                sortOrder = MediaStore.Video.Media.SIZE + " DESC";
                break;
            default:
                // Any other mode, such as 8 or -1, leaves the order to the provider's default.
                sortOrder = null;
                break;
        }
        return new CursorLoader(
                getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                sortOrder);
    }
}
