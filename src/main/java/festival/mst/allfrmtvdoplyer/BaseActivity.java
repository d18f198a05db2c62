package festival.mst.allfrmtvdoplyer;

/**
 * Settings MyApp reads from the preferences when the app starts.
 */
public class BaseActivity {
    /**
     * True plays videos in VideoPlayerActivity, false hands them to the device's player.
     */
    public static boolean useBuiltInPlayer;
    public static boolean switchToNextVideo;
    public static boolean portraitModeOff;
    public static boolean sleepModeOff;
    public static int settingValue;
    /**
     * 0 shows the video lists as a list; 1, 2 and 3 as grids of 2, 3 and 4 columns.
     */
    public static int layoutType;
}
