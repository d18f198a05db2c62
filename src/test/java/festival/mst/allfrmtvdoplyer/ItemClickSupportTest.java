/*
 * Checks that a listener attached through ItemClickSupport gets the adapter position of each
 * clicked RecyclerView row, and that attaching twice to one RecyclerView gives back the same
 * support object. The test builds a three-row adapter, lets the view lay out by draining the main
 * looper, then clicks rows out of order.
 */
package festival.mst.allfrmtvdoplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickSupport;

public class ItemClickSupportTest extends AppTest {

    @Test
    public void itemClicksReachTheListenerWithTheirPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // Three rows let positions come back out of order: clicking the third row and then
                // the first must record 2 and then 0.
                return 3;
            }
        });
        List<Integer> clicked = new ArrayList<Integer>();
        ItemClickSupport support = ItemClickSupport.attachTo(recycler)
                .setOnItemClickListener((parent, position, view) -> clicked.add(position));
        // A second attachTo on the same recycler must return the instance that already holds the
        // listener.
        assertSame(support, ItemClickSupport.attachTo(recycler));

        activity.setContentView(recycler);
        // Draining the main looper lets the layout pass run, so getChildAt has the three row views
        // to click.
        shadowOf(Looper.getMainLooper()).idle();
        recycler.getChildAt(2).performClick();
        recycler.getChildAt(0).performClick();
        assertEquals(2, (int) clicked.get(0));
        assertEquals(0, (int) clicked.get(1));
    }
}
