package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import festival.mst.allfrmtvdoplyer.R;

/**
 * Adds item click and long click callbacks to a RecyclerView; one instance per RecyclerView, found
 * again through a view tag.
 */
public class ItemClickSupport {

    private OnItemClickListener clickListener;

    private OnItemLongClickListener longClickListener;

    private final RecyclerView recyclerView;

    /**
     * Shared by every child view; the position is looked up at click time, so it follows moves and
     * inserts after the view was bound.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter has
                // pending changes; listeners receive it unchanged.
                clickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };

    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // With no listener the long click is not consumed, so returning false lets the view
            // fall back to its normal handling.
            if (longClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                return longClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), view);
            }
            return false;
        }
    };

    /**
     * Added to the RecyclerView at construction; assigns the click
     * and long click handlers to each child view when it is attached.
     **/
    private RecyclerView.OnChildAttachStateChangeListener attachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Handlers are only set on views attached after a listener exists; children already on
            // screen keep whatever they had until they are reattached.
            if (clickListener != null) {
                view.setOnClickListener(clickHandler);
            }
            if (longClickListener != null) {
                view.setOnLongClickListener(longClickHandler);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) { }
    };


    /**
     * Callback invoked when an item in the RecyclerView has been clicked.
     */
    public interface OnItemClickListener {

        /**
         * @param parent The RecyclerView where the click happened.
         * @param position The adapter position of the clicked view.
         * @param v The view that is clicked.
         */
        void onItemClick(RecyclerView parent, int position, View v);
    }

    /**
     * Callback invoked when an item in the RecyclerView has been long clicked.
     */
    public interface OnItemLongClickListener {

        /**
         * @param parent The RecyclerView where the item was long pressed.
         * @param position The adapter position of the long pressed view.
         * @param v The View that was long clicked.
         *
         * @return True if the callback consumed the long click, false otherwise.
         */
        boolean onItemLongClick(RecyclerView parent, int position, View v);
    }

    /**
     * Private so that attachTo is the only way in, keeping a single instance per RecyclerView.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag must be set before any other lookup, because attachTo reads it to avoid adding a
        // second attach listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Returns the existing instance when one is already tagged, so calling this repeatedly on the
     * same RecyclerView is harmless.
     */
    public static ItemClickSupport attachTo(RecyclerView view) {
        ItemClickSupport ics = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (ics == null) {
            ics = new ItemClickSupport(view);
        }
        return ics;
    }

    /**
     * Returns this so setup calls can be chained after attachTo.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }


    /**
     * Launch state kept in the SharedPreferences file named after the package.
     */
    public static class LaunchPrefs {

        /**
         * 24 h * 60 min * 60 s * 1000 ms = 86,400,000 ms.
         */
        private static long ONE_DAY_MILLIS = 86400000;
        private static String appName = "";
        private static String packageName = "";
        private static String lastLaunchKey = "last_launch_pref";
        private static String dontShowKey = "dont_show_pref";

        private static String firstLaunchKey = "first_launch_pref";

        public static void setLastLaunch(Context context, long value) {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            // commit writes synchronously on the calling thread.
            editor.putLong(lastLaunchKey, value).commit();
        }

        public static long getLastLaunch(Context context) {
            // 0 when never stored, so the first daily check always passes.
            return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getLong(lastLaunchKey, 0);
        }

        public static boolean isDontShow(Context context) {
            return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(dontShowKey, false);
        }

        public static void setFirstLaunch(Context context, boolean isFirst) {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putBoolean(firstLaunchKey, isFirst).commit();
        }

        public static boolean isFirstLaunch(Context context) {
            // Defaults to true, so a fresh install counts as a first launch.
            return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(firstLaunchKey, true);
        }

        /**
         * The first launch only clears the first-launch flag; later launches refresh the last
         * launch time at most once per day unless the don't-show flag is set.
         */
        public static void checkLaunch(Context context) {

            appName = context.getResources().getString(R.string.app_name);
            packageName = context.getPackageName();

            if (isFirstLaunch(context)) {
                setFirstLaunch(context, false);
            } else {
                if (isDontShow(context)) {
                    return;
                }

                // Example: last launch at 1,000 ms means the time is updated again once the clock
                // reaches 86,401,000 ms or later.
                if (System.currentTimeMillis() >= (getLastLaunch(context) + ONE_DAY_MILLIS)) {
                    setLastLaunch(context, System.currentTimeMillis());
                }
            }
        }
    }
}
