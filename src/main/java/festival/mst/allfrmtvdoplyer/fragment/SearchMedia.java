/*
 * Shows media-store videos whose title contains a search term given as the EXTRA_QUERY argument,
 * in a list whose rows open the tapped video. It repeats the base class's view and list setup but
 * restarts the loader under its own id, searchLoaderId, rather than the one the plain video lists
 * use. createLoader, called back through the loader manager, builds a LIKE filter from the query,
 * or returns every video when the query is empty or absent.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import festival.mst.allfrmtvdoplyer.R;

import unnamed.VideoListAdapter;

public class SearchMedia extends VideoMedia {
    protected static int searchLoaderId = "SearchMedia".hashCode();

    private String searchQuery;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        // listView and adapter are fields of the base classes, which the overridden setupList
        // below fills in.
        listView = view.findViewById(R.id.grid);
        setupList();
        return view;
    }

    public static SearchMedia newInstance(String query) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", query);
        SearchMedia fragment = new SearchMedia();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments searchQuery stays null, and createLoader then applies no filter.
        final Bundle args = getArguments();
        if (args != null) {
            searchQuery = args.getString("EXTRA_QUERY");
        }
    }

    @Override
    protected void setupList() {
        final String[] from = new String[]{ MediaStore.Video.Media.TITLE };
        final int[] to = new int[]{ R.id.title };
        adapter = new VideoListAdapter(getActivity(), R.layout.row_video, null, from, to);
        listView.setAdapter(adapter);
        // restartLoader discards any loader already registered under this id, so a new query is
        // run instead of reusing the previous search's results.
        getActivity().getLoaderManager().restartLoader(searchLoaderId, null, SearchMedia.this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each list item is the adapter's cursor moved to that row; it is handed to
                // openVideo together with the position.
                final Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                MainLastView.openVideo(getActivity(), cursor, position, true);
            }
        });
    }

    @Override
    protected Loader<Cursor> createLoader(int loaderId, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(searchQuery)) {
            selection = MediaStore.Video.Media.TITLE + " like ?";
            // The term is wrapped in wildcards for a substring match: the query "cat" becomes
            // "%cat%", which matches "my cat" and "Concatenate"; SQLite's LIKE ignores case for
            // ASCII letters, and any % or _ typed by the user also acts as a wildcard.
            selectionArgs = new String[] { "%" + searchQuery + "%" };
        }
        Log.i("getCursorLoader",""+searchQuery);
        Log.i("getCursorLoader",""+selection);

        return new CursorLoader(
                getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null);
    }
}
