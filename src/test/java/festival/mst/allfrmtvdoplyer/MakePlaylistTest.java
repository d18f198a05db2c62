/*
 * Drives the playlist-name screen through both outcomes: a create click with an empty name shows a
 * toast and keeps the screen open, while a click with a name returns it under EXTRA_ALBUM_TITLE
 * with RESULT_OK and finishes.
 */
package festival.mst.allfrmtvdoplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MakePlaylistTest extends AppTest {

    @Test
    public void nameComesBackAndAnEmptyOneShowsItsToast() {
        MakePlaylistActivity dialog = Robolectric.buildActivity(MakePlaylistActivity.class).setup().get();
        // The expected prompt ends in a space, and the comparison is exact to the character.
        assertEquals("Create playlist ", ((TextView) dialog.findViewById(R.id.prompt)).getText().toString());

        dialog.findViewById(R.id.create).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        // An empty name must not finish the activity, so the user can type one and retry.
        assertFalse(dialog.isFinishing());

        ((EditText) dialog.findViewById(R.id.playlist)).setText("Trip");
        dialog.findViewById(R.id.create).performClick();
        ShadowActivity shadow = shadowOf(dialog);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // MenuTest feeds this same result intent back to the track menu, so the extra key must
        // match what the menu reads.
        assertEquals("Trip", shadow.getResultIntent().getStringExtra("EXTRA_ALBUM_TITLE"));
        assertTrue(dialog.isFinishing());
    }
}
