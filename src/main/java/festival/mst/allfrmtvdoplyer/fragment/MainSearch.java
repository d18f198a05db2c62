/*
 * Suggestions come from the media store's external videos whose title contains the typed text,
 * shown by SearchResultAdapter with the title in R.id.title. Picking a suggestion and pressing the
 * keyboard's action both run search(), which closes the drop-down and swaps in a SearchMedia
 * fragment for the field's current text through BaseFragment.replaceFragment.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import festival.mst.allfrmtvdoplyer.R;

import unnamed.SearchResultAdapter;

/**
 * A search field whose drop-down offers the matching videos; a search lists them in mainLayout.
 */
public class MainSearch extends AppCompatActivity {
    private AutoCompleteTextView searchField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchField = findViewById(R.id.search);

        // Starts with no cursor; the filter query provider below supplies one each time the text
        // changes.
        final SearchResultAdapter suggestions = new SearchResultAdapter(this, null,
                new String[]{MediaStore.Video.Media.TITLE}, new int[]{R.id.title});
        suggestions.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Typing "cat" queries title like "%cat%", so "My cat video" matches anywhere in
                // its title.
                return getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Video.Media.TITLE + " like ?", new String[]{"%" + constraint + "%"}, null);
            }
        });
        suggestions.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                // The title is what the field fills in when a suggestion is picked, so search()
                // then runs with that title.
                return cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            }
        });
        searchField.setAdapter(suggestions);
        searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                search();
                // Returning true consumes every editor action, whatever its id.
                return true;
            }
        });
    }

    private void search() {
        // Closing the drop-down first keeps the suggestions from covering the results.
        searchField.dismissDropDown();
        BaseFragment.replaceFragment(SearchMedia.newInstance(searchField.getText().toString()), this);
    }
}
