/*
 * A Robolectric test of the home screen after setup() has run it through create, start and resume.
 * It checks that each tab starts its screen, that the start shows the native-ad failure text,
 * starts SetupService and asks for storage read permission, and that denying the permission shows
 * a toast.
 */
package festival.mst.allfrmtvdoplyer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import festival.mst.allfrmtvdoplyer.app.SettingsActivity;
import festival.mst.allfrmtvdoplyer.fragment.MainCategories;
import festival.mst.allfrmtvdoplyer.fragment.MainFavorite;
import festival.mst.allfrmtvdoplyer.fragment.MainLastView;
import festival.mst.allfrmtvdoplyer.fragment.MainVideos;
import festival.mst.allfrmtvdoplyer.service.SetupService;

public class HomeTest extends AppTest {

    @Test
    public void tabsOpenTheirScreensAndStartShowsAdFailurePermissionAndService() {
        MainActivitymain main = Robolectric.buildActivity(MainActivitymain.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        // Tabs and screens pair by index, so both arrays must keep the same length and order; the
        // all-folder and video tabs both expect MainVideos.
        int[] tabs = {R.id.img_history, R.id.img_setting, R.id.img_allfolder, R.id.img_like, R.id.img_folder, R.id.img_video};
        Class<?>[] screens = {MainLastView.class, SettingsActivity.class, MainVideos.class, MainFavorite.class,
                MainCategories.class, MainVideos.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // getNextStartedActivity takes started intents in order and removes them, so each
            // click is checked against the single activity it started.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        // The expected text is the one the screen shows when its native ad fails to load.
        assertEquals("Error while loading Native Ad", ((TextView) main.findViewById(R.id.txtFreeApp)).getText().toString());
        assertEquals(SetupService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A denial is handed back under the same request code to drive the screen's denied branch.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
    }
}
