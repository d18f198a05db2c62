/*
 * Base list of every video in the media store: it inflates the layout, binds each title into a row
 * through VideoListAdapter, and starts a loader whose query comes from createLoader. Subclasses
 * narrow or order that query by overriding createLoader, while list setup and row taps stay here.
 * Setup happens in onCreateView, so each time the view is created a fresh adapter and loader start
 * are made.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import festival.mst.allfrmtvdoplyer.R;

import unnamed.VideoListAdapter;

public class VideoMedia extends BaseMedia {
    /**
     * String.hashCode is defined by the language, so this id has the same value on every run.
     */
    protected static int loaderIdBase = "VideoMedia".hashCode();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        listView = view.findViewById(R.id.grid);
        setupList();
        return view;
    }

    protected void setupList() {
        final String[] from = new String[]{ MediaStore.Video.Media.TITLE };
        final int[] to = new int[]{ R.id.title };
        // The adapter starts with no cursor, so the list stays empty until loaded data is
        // supplied.
        adapter = new VideoListAdapter(getActivity(), R.layout.row_video, null, from, to);
        listView.setAdapter(adapter);
        // Each setup takes the same id, so restartLoader replaces the previous list's loader in the
        // activity instead of adding one per list, as in SearchMedia.
        getActivity().getLoaderManager().restartLoader(nextLoaderId(), null, VideoMedia.this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped item is the cursor moved to that row, passed with its position to
                // open the video.
                final Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                MainLastView.openVideo(getActivity(), cursor, position, true);
            }
        });
    }

    /**
     * The id is shared by all instances and is not advanced.
     */
    private int nextLoaderId() {
        return loaderIdBase;
    }

    @Override
    protected Loader<Cursor> createLoader(int loaderId, Bundle args) {
        // Null projection, selection, arguments and sort order ask the provider for all columns of
        // every video in its default order.
        return new CursorLoader(
                getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null);
    }
}
