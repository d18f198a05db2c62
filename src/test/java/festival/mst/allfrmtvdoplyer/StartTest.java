/*
 * Checks the start screen's round trip: its start control opens the home activity and finishes
 * itself, and pressing back on home starts the start screen again.
 */
package festival.mst.allfrmtvdoplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ItemClickSupport;

public class StartTest extends AppTest {

    @Test
    public void startControlOpensHomeAndBackReturns() {
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        // Under the test setup the start screen must not count as a first launch.
        assertFalse(ItemClickSupport.LaunchPrefs.isFirstLaunch(start));
        start.findViewById(R.id.start).performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivitymain.class.getName(), home.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Home is built from the exact intent the start screen fired, so it receives whatever that
        // intent carries.
        MainActivitymain main = Robolectric.buildActivity(MainActivitymain.class, home).setup().get();
        // Back on home leads to the start screen through a new activity start.
        main.onBackPressed();
        assertEquals(Start_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
