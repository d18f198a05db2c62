/*
 * Applies the BaseActivity settings before the layout is set: a sensor landscape lock when
 * portraitModeOff is on, and the screen kept on when sleepModeOff is on. The list and start index
 * come from the intent, and play() updates the title, path and position together, so the
 * completion listener always knows which item just ended.
 */
package festival.mst.allfrmtvdoplyer.player_video;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import festival.mst.allfrmtvdoplyer.BaseActivity;
import festival.mst.allfrmtvdoplyer.R;

import java.util.ArrayList;

import unnamed.MediaItem;

/**
 * Plays the video at EXTRA_POSITION of EXTRA_VIDEOS, and the next one when it ends if
 * switchToNextVideo is on.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    private ArrayList<MediaItem> videos;
    private int position;
    private VideoView videoView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseActivity.portraitModeOff) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (BaseActivity.sleepModeOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_video_player);
        titleView = findViewById(R.id.title);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // With three videos, the end of index 1 plays index 2, while the end of index 2
                // fails 3 < 3 and playback stops on the last one.
                if (BaseActivity.switchToNextVideo && position + 1 < videos.size()) {
                    play(position + 1);
                }
            }
        });
        // Read after the listener is set, which is harmless since completion can only follow
        // play().
        videos = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        // Without EXTRA_POSITION playback starts at the first video.
        play(getIntent().getIntExtra("EXTRA_POSITION", 0));
    }

    private void play(int index) {
        position = index;
        MediaItem item = videos.get(index);
        titleView.setText(item.getTitle());
        videoView.setVideoPath(item.getStream());
        videoView.start();
    }
}
