/*
 * Binds the device's video cursor, read through MediaStore video columns, to list or grid rows
 * showing title, duration, date and thumbnail. Tapping a row's menu button either shows an
 * interstitial ad, if one is loaded, or opens MenuActivitymain at once with a MediaItem built from
 * that row. When an ad is shown, the tapped row is kept in pendingPosition, and
 * PlayAfterAdListener opens the same menu after the ad closes and then requests the next ad. The
 * interstitialAd field is shared by these paths and is replaced on every bindView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mikhaellopez.circularimageview.CircularImageView;

import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.MenuActivitymain;
import festival.mst.allfrmtvdoplyer.R;
import festival.mst.allfrmtvdoplyer.app.MyApp;

/**
 * Displays the list of videos.
 */
public class VideoListAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    protected LayoutInflater inflater;
    private int layoutRes;
    private FragmentActivity activity;
    private AppDataManager imageLoader;
    private boolean isGridMode;
    private InterstitialAd interstitialAd;

    /**
     * actionPending selects what onAdClosed does, and onClick sets it to 0, the only value
     * handled. pendingPosition holds the cursor position taken from the tapped menu button's tag.
     */
    int actionPending;
    Integer pendingPosition;

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.menuButton){

            actionPending = 0;
            pendingPosition = (Integer) view.getTag();

            // The ad checked here is the one created by the most recent bindView call. If ads are
            // disabled or setup failed, it never loads and the menu opens directly.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {

                Cursor cursor = getCursor();
                // Reads the tapped row by moving the adapter's shared cursor to the stored
                // position.
                cursor.moveToPosition(pendingPosition);
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                String stream = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                long timestamp = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                MediaItem track = new MediaItem();
                track.setId(id);
                track.setFolderName(folderName);
                track.setFolderId(folderId);
                // MediaStore reports DURATION in milliseconds. Dividing by 1000 gives whole
                // seconds, so 95500 ms passes 95 to formatDuration.
                track.setDuration(PrefsHelper.formatDuration(duration / 1000));
                track.setStream(stream);
                track.setType("media");
                // DATE_ADDED is passed to formatDate as stored, and MediaStore keeps it in seconds
                // since the epoch.
                track.setPublishedAt(PrefsHelper.formatDate(timestamp));
                track.setTitle(title);

                // EXTRA_IS_FAVORITE is false here, unlike rows opened from a favorite playlist,
                // and no playlist name is added.
                activity.startActivity(new Intent(activity, MenuActivitymain.class)
                        .putExtra("EXTRA_TRACK", track)
                        .putExtra("EXTRA_IS_FAVORITE", false));
            }
        }
    }

    public VideoListAdapter(FragmentActivity context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);

        this.layoutRes = layout;

        // Any nonzero layoutType switches to the grid row layout in place of the one passed in.
        // The choice is fixed at construction.
        isGridMode = BaseActivity.layoutType != 0;

        if(isGridMode){
            layoutRes = R.layout.row_video_grid;
        }

        this.activity = context;
        this.inflater = LayoutInflater.from(context);

        imageLoader = MyApp.getInstance().getDataHelper();

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        ImageView menuButton = view.findViewById(R.id.menuButton);

        // A new ad object is created for each bound row and replaces the previous field value, so
        // onClick and requestAd act on the latest one.
        interstitialAd = new InterstitialAd(activity);

        if(AdConfig.adsEnabled) {
            // Any exception during ad setup is swallowed. The ad then stays unloaded, and taps go
            // straight to the menu.
            try {
                interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_inter_id));
                interstitialAd.setAdListener(new PlayAfterAdListener());
                requestAd();
            } catch (Exception ex) {

            }
        }

        TextView title = view.findViewById(android.support.v4.R.id.title);


        TextView titlePublishedAt = view.findViewById(R.id.titlePublishedAt);
        TextView listItemTime = view.findViewById(android.support.v4.R.id.time);

        String titleTxt = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String stream = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        long timestamp = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));


        title.setText(titleTxt);

        // The row's position is stored for onClick, which moves the cursor back to it.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);

        listItemTime.setText("Duratation: " + PrefsHelper.formatDuration(duration / 1000));

        // Layouts without a titlePublishedAt view skip the date.
        if (titlePublishedAt != null) {
            titlePublishedAt.setText("Date: " + PrefsHelper.formatDate(timestamp));
        }

        CircularImageView thumbnail = view.findViewById(R.id.thumbnail);

        imageLoader.loadThumbnail(stream, thumbnail);

    }


    /**
     * Opens the pending video once the interstitial ad is closed, then loads the next ad.
     */
    class PlayAfterAdListener extends AdListener {
        @Override
        public void onAdClosed() {


            // Uses pendingPosition, the row whose menu button showed the ad; the fields are
            // read in the same way as in onClick.
            if (actionPending == 0) {

                Cursor cursor = getCursor();
                cursor.moveToPosition(pendingPosition);

                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                String stream = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                long timestamp = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));


                MediaItem track = new MediaItem();
                track.setId(id);
                track.setFolderName(folderName);
                track.setFolderId(folderId);
                track.setDuration(PrefsHelper.formatDuration(duration / 1000));
                track.setStream(stream);
                track.setType("media");
                track.setPublishedAt(PrefsHelper.formatDate(timestamp));
                track.setTitle(title);

                activity.startActivity(new Intent(activity, MenuActivitymain.class)
                        .putExtra("EXTRA_TRACK", track)
                        .putExtra("EXTRA_IS_FAVORITE", false));


            }
            // A new request follows every close, whether or not a row was opened, so a later tap
            // can show an ad again.
            requestAd();
        }
    }


    /**
     * Loads an ad into the current interstitialAd object. The listener set in bindView receives
     * its close event.
     */
    private void requestAd() {

        interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build());
    }
}
