/*
 * Checks the search screen: typed text filters the suggestions and, on the search action, the
 * result grid; picking a suggestion fills the field and narrows the grid; tapping a result opens
 * the built-in player. Matching is not by prefix alone, since cat matches wildcat as well as cat,
 * but not dog.
 */
package festival.mst.allfrmtvdoplyer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import festival.mst.allfrmtvdoplyer.AppTest;
import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.player_video.VideoPlayerActivity;

import java.util.Arrays;
import java.util.List;

public class MainSearchTest extends AppTest {

    /**
     * Waits until the grid exists and holds the expected row count, then reads its titles; the
     * one-element array lets the lambda keep the view it found.
     */
    private static List<String> shownTitles(MainSearch search, int count) {
        AbsListView[] list = new AbsListView[1];
        waitUntil(() -> (list[0] = search.findViewById(R.id.grid)) != null && list[0].getCount() == count);
        return column(list[0], "title");
    }

    @Test
    public void typedTextListsAndSuggestsMatchingTitlesAndAResultPlays() {
        BaseActivity.useBuiltInPlayer = true;
        addVideo("cat", "Camera", 1000, 1, 1);
        addVideo("dog", "Camera", 1000, 2, 1);
        addVideo("wildcat", "Movies", 1000, 3, 1);
        MainSearch search = Robolectric.buildActivity(MainSearch.class).setup().get();
        AutoCompleteTextView field = search.findViewById(R.id.search);

        field.requestFocus();
        field.setText("cat");
        // The suggestion adapter is read once and reused, and its count follows each later filter
        // pass.
        ListAdapter suggestions = field.getAdapter();
        waitUntil(() -> suggestions.getCount() == 2);
        // The search action fills the grid, and both titles containing cat come back in order.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("cat", "wildcat"), shownTitles(search, 2));

        field.setText("wild");
        waitUntil(() -> suggestions.getCount() == 1);
        field.showDropDown();
        // The dropdown is a ListPopupWindow; its first row is wildcat, the only match for wild.
        shadowOf(search.getApplication()).getLatestListPopupWindow().getListView().performItemClick(null, 0, 0);
        assertEquals("wildcat", field.getText().toString());
        assertEquals(Arrays.asList("wildcat"), shownTitles(search, 1));

        ((AbsListView) search.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        // A built-in player start is expected because useBuiltInPlayer was set at the top.
        assertEquals(VideoPlayerActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
