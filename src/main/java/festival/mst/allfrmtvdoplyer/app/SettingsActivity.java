/*
 * Shows the preference screen built from R.xml.settings; PreferenceActivity stores each change in
 * the default shared preferences itself.
 */
package festival.mst.allfrmtvdoplyer.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import festival.mst.allfrmtvdoplyer.R;

/**
 * The settings MyApp reads when the app starts.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
