/*
 * Activity that shows a banner ad and a spinner of category names loaded in the background.
 * CategoryLoader delivers a set of names to the inner callbacks, which store the set and rebuild
 * the spinner with an "all" entry first. Choosing an entry puts a MediaByCategory fragment for
 * that name in the main container and saves the position in preferences. That position is restored
 * the next time the spinner is filled.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import festival.mst.allfrmtvdoplyer.R;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.SpinnerAdapter;
import unnamed.CategoryLoader;
import unnamed.PrefsHelper;

public class MainCategories extends AppCompatActivity {
    /**
     * Fixed id from the class name's hash, so a recreated activity finds the same loader in
     * initLoader.
     */
    private static final int loaderId = "MainCategories".hashCode();
    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    private HashSet<String> categories = new HashSet();
    private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallbacks = new LoaderManager.LoaderCallbacks<HashSet<String>>() {
        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> data) {
            onCategoriesLoaded(loader, data);
        }

        public void onCategoriesLoaded(Loader<HashSet<String>> loader, HashSet<String> data) {
            // A null result keeps the previous categories and spinner.
            if (data != null) {
                MainCategories.this.categories = data;
                MainCategories.this.populateSpinner(data);
            }
        }

        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            return CategoryLoader.create(MainCategories.this.getApplicationContext());
        }

        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fragment_videos_and_categories);
        AdRequest adRequest = new AdRequest.Builder().build();
        ((AdView)findViewById(R.id.adView)).loadAd(adRequest);
        this.spinner = this.findViewById(R.id.spinner);
        // savedInstanceState is passed as the loader arguments. forceLoad starts a new load even
        // when initLoader returned an existing loader.
        this.getLoaderManager().initLoader(loaderId, savedInstanceState, this.loaderCallbacks).forceLoad();
    }

    private void populateSpinner(HashSet<String> names) {
        ArrayList<String> items = new ArrayList();
        // Position 0 is always the localized "all" entry, and its text is passed to
        // MediaByCategory like any other name.
        items.add(this.getString(R.string.all));

        // HashSet iteration order is unspecified, so categories are not sorted and their positions
        // can differ between loads.
        for (String name : names) {
            items.add(name);
        }

        this.adapter = new SpinnerAdapter(this, items.toArray(new String[0]), SpinnerAdapter.SpinnerMode.FOLDERS);
        this.adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(this.adapter);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BaseFragment.replaceFragment(MediaByCategory.newInstance((String)parent.getItemAtPosition(position)), MainCategories.this);
                PrefsHelper.putInt(MainCategories.this, "SPINNER_POSITION_CATEGORIES", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Only the position is stored, so a restored index maps to whatever name is there now. An
        // index past the end, such as 5 with three entries, falls back to 0.
        int spinnerPosition = PrefsHelper.getInt(this, "SPINNER_POSITION_CATEGORIES", 0);
        if (spinnerPosition < this.adapter.getCount()) {
            this.spinner.setSelection(spinnerPosition);
        } else {
            this.spinner.setSelection(0);
        }

    }
}
