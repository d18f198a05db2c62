/*
 * Shared base for the app's list fragments. A static helper swaps a fragment into an activity's
 * main container, and getLayoutId picks a list or grid layout from BaseActivity.layoutType, which
 * MyApp loads from preferences.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.R;

public class BaseFragment extends Fragment {
    private static Context appContext;
    protected final String tag = this.getClass().getSimpleName();

    public static void replaceFragment(Fragment fragment, AppCompatActivity activity) {
        if (fragment != null) {
            // replace removes whatever fragment is in R.id.mainLayout; a null fragment is skipped
            // silently.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();
        }
    }

    /**
     * 0 and any unknown value give the list layout; 1, 2 and 3 give the 2-, 3- and 4-column grids.
     */
    protected int getLayoutId() {

        int result = R.layout.fragment_list;
        switch (BaseActivity.layoutType) {
            default:
                break;
            case 1:
                result = R.layout.fragment_grid_2;
                break;
            case 2:
                result = R.layout.fragment_grid_3;
                break;
            case 3:
                result = R.layout.fragment_grid_4;
                break;
        }

        return result;
    }
}
