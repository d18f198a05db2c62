/*
 * Hosts a screen with a banner ad, back, search and menu buttons, and a sort spinner whose choice
 * decides which VideosBySort list fills the main layout. Picking a spinner entry builds a fragment
 * for that position, swaps it into R.id.mainLayout and stores the position in preferences under
 * SPINNER_POSITION_SORT. On creation the stored position is read back and selected through the
 * listener registered just before it, so the list opens in the last chosen order. Pressing back
 * opens MainActivitymain and closes this screen.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import festival.mst.allfrmtvdoplyer.MainActivitymain;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.app.SettingsActivity;

import unnamed.SpinnerAdapter;
import unnamed.PrefsHelper;

public class MainVideos extends AppCompatActivity {

    private static final int categoryKey = "MainCategories".hashCode();
    private Spinner sortSpinner;
    private ArrayAdapter<String> sortAdapter;
    private ImageView backButton,searchButton,moreButton;

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // platform throws, so this call has to stay above the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_videos_and_categories);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        sortSpinner = findViewById(R.id.spinner);
        backButton=findViewById(R.id.frame_Back);
        searchButton=findViewById(R.id.frame_search);
        moreButton=findViewById(R.id.frame_more);
        // A label's index in this array is the position the spinner reports, and that position is
        // passed unchanged to VideosBySort as its sort mode.
        String[] sortLabels = getResources().getStringArray(R.array.entries_sort);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainVideos.this, MainSearch.class);
                startActivity(intent);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                ContextThemeWrapper ctw = new ContextThemeWrapper(MainVideos.this, R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(ctw,view);
                // The click listener ignores which menu item was chosen, so every entry in this
                // menu opens SettingsActivity.
                popup.getMenuInflater().inflate(R.menu.setting,popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent = new Intent(MainVideos.this, SettingsActivity.class);
                        startActivity(intent);
                        return true;
                    }
                });
                popup.show();
            }
        });

        sortAdapter = new SpinnerAdapter(this, sortLabels, SpinnerAdapter.SpinnerMode.VIDEOS);
        sortAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        // The listener is attached before the saved position is restored below, so restoring the
        // selection goes through it and shows the matching list.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showSortedVideos(VideosBySort.newInstance(position));
                // The position is saved on every pick, so the next launch reopens with the same
                // order.
                PrefsHelper.putInt(MainVideos.this, "SPINNER_POSITION_SORT", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A stored position that no longer fits the adapter falls back to 0; for example, with 8
        // labels a stored 8 fails the check and the first entry is selected.
        int sortPos = PrefsHelper.getInt(
                this, "SPINNER_POSITION_SORT", 0);

        if (sortPos < sortAdapter.getCount()) {
            sortSpinner.setSelection(sortPos);
        } else {
            sortSpinner.setSelection(0);
        }
    }



    /**
     * The main activity is started and this one finished, so pressing back from there does not
     * return here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainVideos.this, MainActivitymain.class);
        startActivity(intent);
        finish();
    }

    /**
     * replace removes whatever fragment occupied mainLayout, so each sort choice leaves exactly
     * one list on screen; commit schedules the swap rather than running it at once.
     */
    private void showSortedVideos(VideosBySort sorted) {
        if (sorted != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.mainLayout, sorted).commit();
        }
    }
}
