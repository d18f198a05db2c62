package festival.mst.allfrmtvdoplyer.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drag-sort list library's list under the name the layouts use.
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
